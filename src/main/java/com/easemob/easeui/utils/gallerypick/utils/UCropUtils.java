package com.easemob.easeui.utils.gallerypick.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.easemob.easeui.utils.gallerypick.activity.CropActivity;

/**
 * Crops a picked image for the caller, whose onActivityResult gets requestCode with the result.
 * CropActivity cuts the centre of the image to the aspect ratio and scales it down to at most
 * maxWidth x maxHeight.
 */
public class UCropUtils {

    public static void start(Activity activity, Uri source, Uri destination, float aspectRatioX, float aspectRatioY,
                             int maxWidth, int maxHeight, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class)
                .setData(source)
                .putExtra(CropActivity.EXTRA_OUTPUT, destination)
                .putExtra(CropActivity.EXTRA_ASPECT_X, aspectRatioX)
                .putExtra(CropActivity.EXTRA_ASPECT_Y, aspectRatioY)
                .putExtra(CropActivity.EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(CropActivity.EXTRA_MAX_HEIGHT, maxHeight);
        activity.startActivityForResult(intent, requestCode);
    }
}
