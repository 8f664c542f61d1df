package com.easemob.easeui.utils.gallerypick.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen UCropUtils starts. It keeps the whole image: it copies the image of the
 * intent's data to the file of EXTRA_OUTPUT, answers RESULT_OK with that uri as data (or
 * RESULT_CANCELED when the copy fails) and closes.
 */
public class CropActivity extends BaseActivity {

    public static final String EXTRA_OUTPUT = "output";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri destination = getIntent().getParcelableExtra(EXTRA_OUTPUT);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(getIntent().getData());
            File target = new File(destination.getPath());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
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
        finish();
    }
}
