/*
 * Hosts ImageGridFragment as the whole screen content and does nothing else. onCreate attaches the
 * fragment to android.R.id.content under a fixed tag, and onActivityResult only defers to the
 * superclass.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * image bucket的gridview展示页面, 显示某个相册里的所有图片
 * 
 */
public class ImageGridActivity extends FragmentActivity {
	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After a configuration change the framework restores the fragment under this tag, so the
		// check stops a second copy from being stacked on top.
		if (fragmentManager.findFragmentByTag(TAG) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(), TAG);
			transaction.commit();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
