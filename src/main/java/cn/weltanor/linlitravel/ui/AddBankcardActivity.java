/*
 * Shows the add-bank-card layout when the activity is created and holds no other logic.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.weltanor.linlitravel.R;

public class AddBankcardActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_bankcard);
	}
}
