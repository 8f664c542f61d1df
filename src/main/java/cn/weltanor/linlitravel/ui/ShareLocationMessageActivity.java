/*
 * Sends a location to a contact picked from the list inherited from PickContactNoCheckboxActivity,
 * then opens a chat with that contact. onCreate stores the coordinates and address from the
 * intent. returnSelectedUser builds a single-chat location message for the tapped contact and
 * sends it with a callback.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.domain.EaseUser;

public class ShareLocationMessageActivity extends PickContactNoCheckboxActivity{
	
	private double latitude;
	private double longitude;
	private String address;
	private EaseUser selectedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		latitude = intent.getDoubleExtra("latitude", 0);
		// The longitude is read from the "longtitude" key, so the sender must use that key; a
		// missing extra yields 0.
		longitude = intent.getDoubleExtra("longtitude", 0);
		address = intent.getStringExtra("address");
	}

	@Override
	protected void returnSelectedUser(int position) {
		selectedUser = contactAdapter.getItem(position);
		if(selectedUser == null){
			return ;
		}
		// Any exception from finishing the current ChatActivity, such as when no instance is set,
		// is caught and ignored so that sending still goes ahead.
		try {
			ChatActivity.instance.finish();
		} catch (Exception e) {
		}
		
		EMMessage message = EMMessage.createLocationSendMessage(latitude,
				longitude, address, selectedUser.getUsername());
		MessageSender.sendMessageWithCallback(message, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				Intent intent = new Intent(ShareLocationMessageActivity.this, ChatActivity.class); 
				intent.putExtra("userId",
						selectedUser.getUsername());
				intent.putExtra("nick",
						selectedUser.getNickName());
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, String message) {
		
			}
		});
	}
}
