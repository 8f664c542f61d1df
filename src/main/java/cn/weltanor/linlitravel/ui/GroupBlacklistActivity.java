/*
 * Shows the blocked users of one chat group and lets the user unblock them. onCreate reads the
 * group id from the "groupId" extra and loads the blocked list from EMGroupManager on a background
 * thread. It sorts the list and hands it to the ListView on the UI thread. Long-pressing a row
 * opens a context menu whose remove item unblocks that user on another background thread and, on
 * success, drops the row from the adapter. Library errors are shown as short toasts.
 */
package cn.weltanor.linlitravel.ui;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

public class GroupBlacklistActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Set once in onCreate from the intent, and used by every server call in this activity.
	 */
	private String groupId;
	private BlockedUserAdapter adapter;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_blacklist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list);
		
		groupId = getIntent().getStringExtra("groupId");
		// Long-pressing a row now calls onCreateContextMenu, and the chosen item reaches
		// onContextItemSelected with the row position.
		registerForContextMenu(listView);
		// Looked up on the UI thread and captured as final so the worker's error path can show it.
		final String loadFailedText = getResources().getString(R.string.get_failed_please_check);
		new Thread(new Runnable() {
			public void run() {
				try {
					final List<String> names = EMGroupManager.getInstance().getBlockedUsers(groupId);
					// When the library returns null, no adapter is set and the progress bar stays
					// visible.
					if (names != null) {
						// Sorting happens in place on the returned list, which then backs the
						// adapter, so rows follow natural String order: "amy" before "bob", but
						// "Zed" before "amy".
						Collections.sort(names);
						adapter = new BlockedUserAdapter(GroupBlacklistActivity.this, 1, names);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listView.setAdapter(adapter);
								progressBar.setVisibility(View.INVISIBLE);
							}
						});
					}
				} catch (EaseMobException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), loadFailedText, Toast.LENGTH_SHORT).show();
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}).start();
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
	}

	// 在context menu中选择移出黑名单
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.remove) {
			// The menu info carries the long-pressed row position, and the adapter maps it back to
			// the username shown there.
			String tobeRemoveUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			removeFromBlacklist(tobeRemoveUser);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 移出黑名单
	 */
	void removeFromBlacklist(final String tobeRemoveUser) {
		final String removeFailedText = getResources().getString(R.string.Removed_from_the_failure);
		new Thread(new Runnable() {
			public void run() {
		try {
			// unblockUser goes to the server, so it runs on a worker thread. The row is removed
			// only if it returns without throwing.
			EMGroupManager.getInstance().unblockUser(groupId, tobeRemoveUser);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// ArrayAdapter.remove deletes the name from the backing list and refreshes the
					// ListView; it runs on the UI thread because adapters must be changed there.
					adapter.remove(tobeRemoveUser);
				}
			});
		} catch (EaseMobException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), removeFailedText, Toast.LENGTH_SHORT).show();
				}
			});
		}
			}
		}).start();
	}

	private class BlockedUserAdapter extends ArrayAdapter<String> {

		public BlockedUserAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused as they are and only new rows inflate ease_row_contact;
				// every row then gets its name and avatar from the username.
				convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
			}
			String username = getItem(position);

			TextView textView = (TextView) convertView.findViewById(R.id.name);
			ImageView avatar = (ImageView)convertView.findViewById(R.id.avatar);
			EaseUserUtils.setUserNickAndAvatar(username,textView,avatar,getContext(),null,false);
			return convertView;
		}
	}
}
