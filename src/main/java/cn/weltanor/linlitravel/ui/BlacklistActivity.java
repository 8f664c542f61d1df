/*
 * Shows the chat blacklist as a sorted list of users with nickname and avatar, and lets the user
 * remove an entry through a long-press context menu. onCreate loads the usernames from
 * EMContactManager and builds the adapter. The context menu handler maps the pressed row to a
 * username and hands it to removeFromBlacklist. That method calls the server off the main thread,
 * then updates the list or shows an error back on the UI thread. The adapter field is shared
 * between these steps and stays null when no blacklist is returned.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

public class BlacklistActivity extends Activity {
	private ListView listView;
	private BlacklistAdapter adapter;

	public void back(View view) {
		finish();
	}

	private class BlacklistAdapter extends ArrayAdapter<String> {

		public BlacklistAdapter(Context context, int res, List<String> users) {
			super(context, res, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new ease_row_contact view is inflated only when the list has
			// none to reuse, and its name and avatar are then overwritten for the current user.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
			}

			String username = getItem(position);
			EaseUserUtils.setUserNickAndAvatar(username, (TextView) convertView.findViewById(R.id.name), (ImageView) convertView.findViewById(R.id.avatar), getContext(), null,false);

			return convertView;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.remove:
			// The menu info carries the position of the long-pressed row, which indexes the same
			// adapter data.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String tobeRemoveUser = adapter.getItem(menuInfo.position);
			removeFromBlacklist(tobeRemoveUser);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_black_list);

		listView = (ListView) findViewById(R.id.list);

		List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
		if(blackList != null){
	        // Sorting happens before the adapter is built, so rows appear in natural string order.
	        Collections.sort(blackList);
            adapter = new BlacklistAdapter(this, 1, blackList);
            listView.setAdapter(adapter);
		}
		registerForContextMenu(listView);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
	}
	
	void removeFromBlacklist(final String username){
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.be_removing));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// deleteUserFromBlackList is a blocking call, so it runs on a new thread. The dialog and
		// adapter are touched only through runOnUiThread because views may only change on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteUserFromBlackList(username);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// The row is removed from the adapter only after the server call
							// succeeds; the removal also notifies the list to redraw.
							adapter.remove(username);
						}
					});
					
				} catch (final EaseMobException e) {
					// On failure the list is left unchanged and only a toast reports it.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		}).start();
	}
}
