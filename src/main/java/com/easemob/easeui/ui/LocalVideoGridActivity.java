/*
 * Hosts LocalVideoGridFragment as the full screen content by adding it under a fixed tag in
 * onCreate; onActivityResult only calls the superclass.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 本地视频
 * 
 */
public class LocalVideoGridActivity extends FragmentActivity {
	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Skips the add when a fragment with this tag already exists, as it does after recreation,
		// so only one instance is shown.
		if (fragmentManager.findFragmentByTag(TAG) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(android.R.id.content, new LocalVideoGridFragment(), TAG);
			transaction.commit();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}

}
