package com.easemob.easeui.utils.gallerypick.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.easemob.easeui.utils.gallerypick.activity.CropActivity;

/**
 * Crops a picked image for the caller, whose onActivityResult gets requestCode with the result.
 * This small version hands the image back whole (see CropActivity): aspect ratio and maximum
 * size are not applied.
 */
public class UCropUtils {

    public static void start(Activity activity, Uri source, Uri destination, float aspectRatioX, float aspectRatioY,
                             int maxWidth, int maxHeight, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class)
                .setData(source)
                .putExtra(CropActivity.EXTRA_OUTPUT, destination);
        activity.startActivityForResult(intent, requestCode);
    }
}
