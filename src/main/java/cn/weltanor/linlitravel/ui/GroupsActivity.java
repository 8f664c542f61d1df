/*
 * Lists the chat groups held by the local group manager in a searchable, pull-to-refresh list. A
 * tap opens the group chat, or, when the screen was started for a public activity, that activity's
 * setup screen. Swipe refresh asks the server for groups in a callback that only posts 0 or 1 to
 * the handler, so reloading and error toasts happen on the main thread. Each reload re-reads the
 * local groups, trims them to owned, open groups in public-activity mode, rebuilds the adapter and
 * applies any search text again. The static instance field points at the live activity between
 * onCreate and onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.GroupListAdapter2;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees null once this screen is gone.
	 */
	public static GroupsActivity instance;
	private ListView listView;
	protected List<EMGroup> groups;
	private GroupListAdapter2 adapter;
	private InputMethodManager inputMethodManager;
	private SwipeRefreshLayout refreshLayout;
	private EditText searchInput;
	private ImageButton clearButton;
	private TextView titleView;
	/**
	 * Read from the launch intent. When true, the list keeps only groups the current user owns
	 * that are not members-only, and a group tap opens activity setup instead of a chat.
	 */
	private boolean publicGroupAct = false;
	/**
	 * Only passed on to the new-group screen; this class does not read it otherwise.
	 */
	private String publicAct;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there.
	 * Code 0 reloads groups and code 1 shows a failure toast; either one stops the refresh spinner
	 * first.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
            case 0:
                loadGroups();
                break;
            case 1:
                Toast.makeText(GroupsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show();
                break;
            }
        }
    };
	@Override
	public void back(View Vieww) {
		finish();
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_fragment_groups);

		searchInput = (EditText) findViewById(R.id.query);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		// The watcher reads the adapter field on each change, so it always filters the adapter
		// currently shown, including one rebuilt by loadGroups.
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.getText().clear();
			}
		});
		
		publicGroupAct = getIntent().getBooleanExtra("is_public_group_act", false);
		publicAct = getIntent().getStringExtra("is_public_act");
		
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		groups = EMGroupManager.getInstance().getAllGroups();
		listView = (ListView) findViewById(R.id.list);

		// Filtering has to come before the adapter is built, because the adapter takes the list it
		// is handed.
		filterOwnedGroups();
		adapter = new GroupListAdapter2(this, 1, groups, publicGroupAct);
		
		listView.setAdapter(adapter);
		if (publicGroupAct) {
			titleView.setText("发起活动");
		}
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The server callback touches no views; it only posts a message code and leaves
                // the UI work to the handler.
                EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {

                    @Override
                    public void onSuccess(List<EMGroup> value) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        handler.sendEmptyMessage(1);
                    }

                });
            }
        });
		
		//listeners
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are told apart by adapter view type. Create-group and public-group rows
				// open those screens, notification rows do nothing, and every other row is a
				// group.
				if(adapter.getItemViewType(position) == GroupListAdapter2.ITEM_TYPE_CREATE_GROUP) {
					startActivityForResult(new Intent(GroupsActivity.this, NewGroupActivity.class)
					.putExtra("is_public_group_act", publicGroupAct)
					.putExtra("is_public_act",publicAct), 0);
				} else if(adapter.getItemViewType(position) == GroupListAdapter2.ITEM_TYPE_PUBLIC_GROUP) {
					startActivityForResult(new Intent(GroupsActivity.this, PublicGroupsActivity.class), 0);
				}else if(adapter.getItemViewType(position) == GroupListAdapter2.ITEM_TYPE_NOTIFICATION) {
				}else {
					// group item: opens the activity setup when starting an activity, otherwise the group chat
					EMGroup group = adapter.getItem(position - adapter.getHeaderCount());
					String groupId = group.getGroupId();
					if (publicGroupAct) {
						Intent intent = new Intent(GroupsActivity.this, GroupActivityPublicActivity.class);
						intent.putExtra("groupId", groupId);
						intent.putExtra("is_public_group_act", true);
						// True in this branch because filterOwnedGroups keeps only groups the
						// current user owns in this mode.
						intent.putExtra("isMeGroupOwner", true);
						GroupsActivity.this.startActivity(intent);
						// This screen closes after the hand-off, so leaving the setup screen does
						// not return to this list.
						GroupsActivity.this.finish();
					}else{
						Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
						intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
						intent.putExtra("userId", groupId);
						startActivityForResult(intent, 0);
					}
				}
			}

		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched. Returning false leaves the touch to
				// the list, so scrolling and item clicks still work.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Opens the public group list without asking for a result, unlike the public-group row, which
	 * does ask for one.
	 */
	public void onPublicGroups(View view) {
		startActivity(new Intent(this, PublicGroupsActivity.class));
	}
	
	/**
	 * Runs on every resume and after each successful refresh, so the adapter made in onCreate is
	 * replaced straight away. A new adapter starts unfiltered, so any text still in the search box
	 * is applied again.
	 */
	private void loadGroups() {
		groups = EMGroupManager.getInstance().getAllGroups();
		
		filterOwnedGroups();
		adapter = new GroupListAdapter2(this, 1, groups, publicGroupAct);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (searchInput.length() > 0) {
			adapter.getFilter().filter(searchInput.getText());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadGroups();
	}
	
	/**
	 * Outside public-activity mode the list is left as it is. Otherwise it is replaced by a new
	 * list: if the user owns two of three groups and one of those is members-only, one group
	 * remains.
	 */
	private void filterOwnedGroups() {
		if(!publicGroupAct)
			return;
		List<EMGroup> filtered = new ArrayList<EMGroup>();
		String username = PreferenceManager.getInstance().getCurrentUsername();
		for (EMGroup group : groups) {
			// 是群主，并且该群不是仅限成员加入的群组
			if(group.getOwner().equals(username) && group.isMembersOnly() == false) {
				filtered.add(group);
			}
		}
		groups = filtered;
	}
}
