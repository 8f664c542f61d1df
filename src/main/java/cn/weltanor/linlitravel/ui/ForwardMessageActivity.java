/*
 * Passes an existing chat message, named by the "forward_msg_id" extra, on to its next screen. If
 * the user picks a contact from the inherited list and confirms, ChatActivity opens with that id
 * and the target user. If the caller set "isToRecomdGroupActivity", the body layout is shown, and
 * tapping it opens RecommendToGroupGactivtyActivity with the same id. Both paths finish this
 * screen afterwards.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseAlertDialog;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {

	private EaseUser targetUser;
	private String forwardMsgId;
	private Boolean toRecommendGroup;

	@Override
	public void onBodyClick() {
		Intent intent = new Intent(this, RecommendToGroupGactivtyActivity.class);

		intent.putExtra("forward_msg_id", forwardMsgId);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		// Defaults to false, so the group entry stays hidden unless the caller asks for it.
		toRecommendGroup = getIntent().getBooleanExtra("isToRecomdGroupActivity", false);
		if (toRecommendGroup) {
			bodyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void returnSelectedUser(int position) {

		targetUser = contactAdapter.getItem(position);
		new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, targetUser.getNick()), null, new EaseAlertDialog.AlertDialogUser() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (!confirmed || targetUser == null) {
					return;
				}
				try {
					// Finishes any open chat so that the new ChatActivity replaces it. A null
					// instance throws, and that exception is ignored.
					ChatActivity.instance.finish();
				} catch (Exception e) {
				}
				Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
				intent.putExtra("userId", targetUser.getUsername());
				intent.putExtra("nick", targetUser.getNickName());
				// The message id travels with the target user's id and nickname, so ChatActivity
				// gets both the message and the recipient.
				intent.putExtra("forward_msg_id", forwardMsgId);
				startActivity(intent);
				finish();

			}
		}, true).show();
	}
}
