/*
 * Does all its work in onCreate without setting a layout. It reads the image and the crop settings
 * from the starting intent, computes a centred crop and an optional downscale, writes the file and
 * finishes, all in the same call.
 */
package com.easemob.easeui.utils.gallerypick.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen UCropUtils starts. It cuts the centre of the image of the intent's data to the
 * asked aspect ratio, scales it down to the maximum size, writes it as a JPEG to the file of
 * EXTRA_OUTPUT, answers RESULT_OK with that uri as data (or RESULT_CANCELED when that fails) and
 * closes.
 */
public class CropActivity extends BaseActivity {

    /**
     * EXTRA_OUTPUT holds a Uri whose path is used as a file path. The aspect extras are floats and
     * the max extras are ints, and each of them is optional.
     */
    public static final String EXTRA_OUTPUT = "output";
    public static final String EXTRA_ASPECT_X = "aspect_x";
    public static final String EXTRA_ASPECT_Y = "aspect_y";
    public static final String EXTRA_MAX_WIDTH = "max_width";
    public static final String EXTRA_MAX_HEIGHT = "max_height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri destination = intent.getParcelableExtra(EXTRA_OUTPUT);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(intent.getData());
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IOException("not a picture: " + intent.getData());
            }
            int width = source.getWidth();
            int height = source.getHeight();
            // Missing aspect extras default to the image's own size, so the crop then keeps the
            // whole image.
            float aspectX = intent.getFloatExtra(EXTRA_ASPECT_X, width);
            float aspectY = intent.getFloatExtra(EXTRA_ASPECT_Y, height);
            // Compares the two ratios by cross-multiplying. For example, a 400x300 image with
            // aspect 1:1 gives 400 > 300, so width becomes round(300*1/1)=300, and the crop starts
            // at x=(400-300)/2=50.
            if (width * aspectY > height * aspectX) {
                width = Math.max(1, Math.round(height * aspectX / aspectY));
            } else {
                height = Math.max(1, Math.round(width * aspectY / aspectX));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            // Takes the smaller of the two limit ratios and caps it at 1, so images are only
            // shrunk. A 300x300 crop with a 200x250 maximum gives min(0.667, 0.833)=0.667 and a
            // 200x200 result; a missing maximum gives a ratio of 1.
            float scale = Math.min(1f, Math.min((float) intent.getIntExtra(EXTRA_MAX_WIDTH, width) / width,
                    (float) intent.getIntExtra(EXTRA_MAX_HEIGHT, height) / height));
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            // Only the uri's path is used. A null output throws here and ends as RESULT_CANCELED.
            File target = new File(destination.getPath());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new FileOutputStream(target);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().setData(destination));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs in every case, after the result has been set.
        finish();
    }
}
