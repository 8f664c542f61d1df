package com.easemob.easeui.utils.gallerypick.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens of this layer.
 */
public class BaseActivity extends AppCompatActivity {
}
