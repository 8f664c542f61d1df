/*
 * ListView adapter for friend invitations and group applications. getView fills a cached
 * InviteViewHolder per row and sets the buttons from the message status. Pending rows get accept
 * and refuse listeners. Accepting shows a progress dialog and runs AcceptInviteTask on a new
 * thread, then sends a greeting to a new friend. Refusing runs on its own thread and updates the
 * row on the UI thread. Both paths persist the new status through messgeDao.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.db.InviteMessgeDao;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.domain.InviteMessage.InviteMesageStatus;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * 申请与通知消息adapter
 *
 */
public class InviteMessageAdapter extends ArrayAdapter<InviteMessage> {

	/**
	 * Cast to Activity whenever a background thread posts back, so the adapter must be built with
	 * an Activity.
	 */
	Context context;
	/**
	 * Shared with AcceptInviteTask, which writes the accepted status through it.
	 */
	InviteMessgeDao messgeDao;

	public InviteMessageAdapter(Context context, int resource, List<InviteMessage> objects) {
		super(context, resource, objects);
		this.context = context;
		messgeDao = new InviteMessgeDao(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InviteViewHolder holder;
		// A new row is inflated and its views looked up once. Recycled rows reuse the holder kept
		// in the view's tag.
		if (convertView == null) {
			holder = new InviteViewHolder();
			convertView = View.inflate(context, R.layout.em_row_invite_msg, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reasonView = (TextView) convertView.findViewById(R.id.message);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.stateButton = (Button) convertView.findViewById(R.id.user_state);
			holder.refuseButton = (Button) convertView.findViewById(R.id.bt_refuse);
			// The button's own background, kept so pending rows can restore it after an accepted
			// or refused row cleared it.
			holder.stateBackground = holder.stateButton.getBackground();
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_groupName);

			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}

		String hasAgreedString = context.getResources().getString(R.string.Has_agreed_to_your_friend_request);
		String agreeString = context.getResources().getString(R.string.agree);
		String defaultReason = context.getResources().getString(R.string.Request_to_add_you_as_a_friend);
		String groupReason = context.getResources().getString(R.string.Apply_to_the_group_of);
		String stateAgree = context.getResources().getString(R.string.Has_agreed_to);
		String stateRefuse = context.getResources().getString(R.string.Has_refused_to);

		final InviteMessage msg = getItem(position);
		// A null item leaves the view exactly as inflated or recycled.
		if (msg != null) {

			if (msg.getGroupId() != null) { // 显示群信息
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameView.setText(msg.getGroupName());
			} else {
				holder.groupLayout.setVisibility(View.GONE);
			}

			EaseUserUtils.setUserNickAndAvatar(msg.getFrom(), holder.nameView, holder.avatarView,context,null,false);

			// A stored reason is shown first; the status branches below may replace it.
			if (msg.getReason() != null) {
				// 设置理由
				holder.reasonView.setText(msg.getReason());
			}
			// BEAGREED hides both buttons and overwrites the reason with the agreed text.
			if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
				holder.refuseButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.INVISIBLE);
				holder.reasonView.setText(hasAgreedString);
			} else {

				// 设置按钮的监听
				if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED) {
					// Pending rows undo what an agreed or refused row may have left on a recycled
					// view: visibility, enabled state, background and label.
					holder.stateButton.setVisibility(View.VISIBLE);
					holder.stateButton.setEnabled(true);
					holder.stateButton.setBackgroundDrawable(holder.stateBackground);
					holder.refuseButton.setVisibility(View.VISIBLE);
					holder.stateButton.setText(agreeString);

					// 设置理由
					if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
						// 如果没写理由显示默认理由
						if (msg.getReason() == null) {
							// Friend invitations fall back only when the reason is null. Group
							// applications also fall back on an empty reason, to the group text
							// plus the group name.
							holder.reasonView.setText(defaultReason);
						}
					} else {
						// 显示申请进群的理由
						// 如果没写理由显示默认理由
						if (TextUtils.isEmpty(msg.getReason())) {
							holder.reasonView.setText(groupReason + msg.getGroupName());
						}
					}

					// Listeners are set again on every bind, so they capture this row's message
					// and buttons rather than those the view last showed.
					holder.stateButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The accept runs on its own thread. The greeting below is built and
							// sent at once, without waiting for that thread's result.
							acceptInvitation(holder.stateButton, holder.refuseButton, msg);
							EMConversation conversation = EMChatManager.getInstance().getConversation(msg.getFrom());
							final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
							TextMessageBody txtBody = new TextMessageBody("你好,我们已经成为了好友,可以开始聊天啦。");
							message.addBody(txtBody);
							message.setReceipt(msg.getFrom());
							try {
								// Only friend requests get the greeting; for a group application
								// the message is built but neither stored nor sent.
								if(msg.getGroupId() == null) {
									conversation.addMessage(message);
									EMChatManager.getInstance().sendMessage(message);
								}
							} catch (EaseMobException e) {
								e.printStackTrace();
							}

						}
					});

					holder.refuseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							refuseInvitation(holder.refuseButton, holder.stateButton, msg);
						}
					});
				} else if (msg.getStatus() == InviteMesageStatus.AGREED) {
					// 显示已经同意
					holder.stateButton.setVisibility(View.VISIBLE);
					// AGREED and REFUSED rows turn the state button into a disabled label without
					// background and hide the refuse button.
					holder.stateButton.setText(stateAgree);
					holder.stateButton.setBackgroundDrawable(null);
					holder.stateButton.setEnabled(false);
					holder.refuseButton.setVisibility(View.GONE);
				} else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
					// 显示已经拒绝
					holder.stateButton.setVisibility(View.VISIBLE);
					holder.stateButton.setText(stateRefuse);
					holder.stateButton.setBackgroundDrawable(null);
					holder.stateButton.setEnabled(false);
					holder.refuseButton.setVisibility(View.GONE);
				}
			}
		}

		// Any status not matched above leaves the buttons as the recycled view had them.
		return convertView;
	}

	/**
	 * Caches the row's views and original button background in the convertView's tag.
	 */
	private static class InviteViewHolder {
		ImageView avatarView;
		TextView reasonView;
		TextView nameView;
		Button stateButton;
		Button refuseButton;
		Drawable stateBackground;
		LinearLayout groupLayout;
		TextView groupNameView;
	}

	/**
	 * 同意好友请求或者群申请
	 * 
	 * @param stateButton
	 * @param refuseButton
	 * @param msg
	 */
	private void acceptInvitation(final Button stateButton, final Button refuseButton, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(context);
		String st1 = context.getResources().getString(R.string.Are_agree_with);
		final String st2 = context.getResources().getString(R.string.Has_agreed_to);
		final String st3 = context.getResources().getString(R.string.Agree_with_failure);
		pd.setMessage(st1);
		// Touches outside do not close it. AcceptSuccessRunnable or AcceptErrorRunnable dismisses
		// it.
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// st2 becomes the accepted label and st3 the prefix of the failure toast.
		new Thread(new AcceptInviteTask(this, msg, pd, stateButton, st2, refuseButton, st3)).start();
	}

	/**
	 * 拒绝好友请求
	 * 
	 * @param refuseButton
	 * @param stateButton
	 * @param msg
	 */
	private void refuseInvitation(final Button refuseButton, final Button stateButton, final InviteMessage msg) {

		// Refusal shows no progress dialog; the buttons change only after the thread posts back.
		new Thread(new Runnable() {
			public void run() {
				// 调用sdk的拒绝方法
				try {
					// The SDK refusal runs only for friend requests; a group application is just
					// marked REFUSED locally.
					if (msg.getGroupId() == null) // 拒绝好友请求
						EMChatManager.getInstance().refuseInvitation(msg.getFrom());
					// 更新db
					msg.setStatus(InviteMesageStatus.REFUSED);
					ContentValues values = new ContentValues();
					// Saved as the enum ordinal, as AcceptInviteTask does for AGREED.
					values.put("status", msg.getStatus().ordinal());
					messgeDao.updateMessage(msg.getId(), values);

					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refuseButton.setVisibility(View.GONE);
							// A fixed label here, while a refused row rebuilt by getView uses the
							// Has_refused_to string.
							stateButton.setText("已拒绝");
							stateButton.setBackgroundDrawable(null);
							stateButton.setEnabled(false);

						}
					});
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							// The toast shows only the exception message, with no prefix.
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});

				}

			}
		}).start();
	}

}
