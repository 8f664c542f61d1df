/*
 * Shows a public group's name, owner and description, and lets the user join it or, if already a
 * member, open its chat. onCreate first shows what the intent or the last search result gives,
 * then fetches the group from the server on a background thread and redraws it through
 * refreshGroupInfo. addToGroup either starts ChatActivity or sends a join. sendJoinRequest hands
 * that work to JoinGroupRunnable, which reads group and groupId from this activity.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.FButton;
import com.easemob.exceptions.EaseMobException;

public class GroupSimpleDetailActivity extends BaseActivity {
	private TextView nameView;
	private TextView adminView;
	private TextView introView;
	/**
	 * Package-private so JoinSuccessRunnable can disable and grey it after a join.
	 */
	FButton joinButton;
	private ProgressBar loadingBar;
	/**
	 * Package-private, like groupId, because JoinGroupRunnable reads it on its worker thread.
	 */
	EMGroup group;
	String groupId;
	private String applyReason;
	/**
	 * Set by refreshGroupInfo when the current user is in the member list, which switches
	 * addToGroup to opening the chat.
	 */
	private boolean joined = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_simle_details);
		nameView = (TextView) findViewById(R.id.name);
		adminView = (TextView) findViewById(R.id.tv_admin);
		joinButton = (FButton) findViewById(R.id.btn_add_to_group);
		introView = (TextView) findViewById(R.id.tv_introduction);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		String groupName = getIntent().getStringExtra("name");
		groupId = getIntent().getStringExtra("id");
		// With no "name" extra, the group comes from PublicGroupsSeachActivity.searchedGroup and
		// its id replaces the "id" extra.
		if (TextUtils.isEmpty(groupName)) {
			group = PublicGroupsSeachActivity.searchedGroup;
			if (group != null) {
				groupName = group.getGroupName();
				groupId = group.getGroupId();
			}
		}
		if (!TextUtils.isEmpty(groupName))
			nameView.setText(groupName);
		// Only a group from the search result can be drawn before the server answers.
		if (group != null)
			refreshGroupInfo();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The fetch runs even when a searched group was already drawn, and its result
					// replaces group before the redraw.
					group = EMGroupManager.getInstance().getGroupFromServer(groupId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshGroupInfo();
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					// On failure the toast shows this text followed by the exception message, and
					// the screen keeps whatever was drawn earlier.
					final String loadFailedText = getResources().getString(R.string.Failed_to_get_group_chat_information);
					runOnUiThread(new Runnable() {
						public void run() {
							loadingBar.setVisibility(View.INVISIBLE);
							Toast.makeText(GroupSimpleDetailActivity.this, loadFailedText + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});

				}
			}
		}).start();
	}

	private void refreshGroupInfo() {
		loadingBar.setVisibility(View.INVISIBLE);
		// 显示详情，如果是群的成员，“加入群聊”变成“进入群聊”
		if (!group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {// 不在群里
			joinButton.setEnabled(true);
		} else {
			// 在群里
			joinButton.setEnabled(true);
			joinButton.setText(R.string.group_detail_joined);
			joined = true;
		}
		nameView.setText(group.getGroupName());
		EaseUserUtils.setUserNickAndAvatar(group.getOwner(),adminView,null,this,null,false);
		introView.setText(group.getDescription());
	}

	@Override
	public void back(View view) {
		finish();
	}

	public void addToGroup(View view) {
		if (joined) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
			intent.putExtra("userId", group.getGroupId());
			startActivity(intent);
			return;
		}
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setContentView(R.layout.dialog_apply_group);
		TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.title);
		final EditText reason = (EditText) dialog.getWindow().findViewById(R.id.et_1);
		Button yes = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
		Button no = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		titleTv.setText("请输入你想说的话");
		// The dialog is built in both cases but shown only for members-only groups; open groups
		// skip it and send an empty reason.
		if (group.isMembersOnly()) {
			dialog.show();
		} else {
			sendJoinRequest("");
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry here is later replaced by the default request text in
				// JoinGroupRunnable.
				applyReason = reason.getText().toString().trim();
				sendJoinRequest(applyReason);
				dialog.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void sendJoinRequest(final String reason) {
		// The strings are resolved here on the UI thread and passed along, so the worker only
		// carries them to the result runnables.
		final String defaultReason = getResources().getString(R.string.Request_to_join);
		final String requestSentText = getResources().getString(R.string.send_the_request_is);
		final String joinedText = getResources().getString(R.string.Join_the_group_chat);
		final String joinFailedText = getResources().getString(R.string.Failed_to_join_the_group_chat);
		Thread joinThread = new Thread(new JoinGroupRunnable(this, reason, defaultReason, requestSentText, joinedText, joinFailedText));
		joinThread.start();
	}
}
