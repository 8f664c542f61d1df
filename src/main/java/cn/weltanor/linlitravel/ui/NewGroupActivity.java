/*
 * Collects a group name, description and openness options, then sends the user to
 * GroupPickContactsActivity to choose members. On a successful result it creates the group through
 * EMGroupManager on a worker thread. The worker reads the form widgets and the picker's result
 * extras, then hands back to the UI thread. There it dismisses the progress dialog, posts a notice
 * naming the invited contacts into the new group, returns RESULT_OK and opens the next screen.
 * onCreate must have bound the widgets and loaded the cached user before any of this runs.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.exceptions.EaseMobException;

/**
 * 创建新群：群名称、群描述、是否为公开群、邀请人是否需要群主批准 ；
 * 群名称是必填的。
 */
public class NewGroupActivity extends BaseActivity{
	private EditText editGroupName;
	private ProgressDialog progressDialog;
	private EditText editGroupIntroduction;
	private CheckBox cbPublic;
	private CheckBox cbMemberInviter;
	private LinearLayout llOpenInvite;
	private LinearLayout llDirectJoin;
	private CheckBox cbDirectJoin;
	private TextView tvShow;
	/**
	 * Cached profile stored under key "me"; when it is absent, the invite notice uses the helper's
	 * user id instead of a user name.
	 */
	ACache cache;
	GenernalUser user;
	//记录是不是公开群活动
	private String isPublicAct;
	//记录是不是点了发起公众群活动
	private boolean isPublicGroupAct = false;
	
	@Override
	public void back(View v){
		finish();
	}

	/**
	 * Rejects an empty name with an alert; otherwise passes the name to the picker under request
	 * code 0, whose result arrives in onActivityResult. A whitespace-only name passes this check,
	 * although the name used later is trimmed.
	 */
	public void save(View view) {
		String groupName = editGroupName.getText().toString();
		if (TextUtils.isEmpty(groupName)) {
			new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
		} else {
			// 选择群成员
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", groupName), 0);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// The strings are resolved here on the UI thread, so the worker and its callbacks only
		// capture final locals.
		final String creatingText = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String createFailedText = getResources().getString(R.string.Failed_to_create_groups);
		// The request code is not checked, so any RESULT_OK result starts group creation; a
		// cancelled picker does nothing.
		if(resultCode==RESULT_OK){
			//新建群
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingText);
			// Touches outside the dialog do not dismiss it, so it stays up until creation succeeds
			// or fails.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The group is created off the UI thread; every dialog or screen change afterwards
			// goes back through runOnUiThread.
			new Thread(new Runnable(){
				@Override
				public void run(){
					// The name is reread and trimmed here rather than taken from the picker extra.
					// members is the id list given to the group call, while contacts holds the
					// names shown in the notice.
					String groupName = editGroupName.getText().toString().trim();
					String desc = editGroupIntroduction.getText().toString();
					String[] members = data.getStringArrayExtra("newmembers");
					final String[] contacts = data.getStringArrayExtra("names");

					try{
						EMGroup emGroup;
						// The private branch passes the member-inviter checkbox where the public
						// branch passes the inverted direct-join checkbox.
						if(cbPublic.isChecked()){
							//创建公开群，是否需要群主批准由“直接加入”选项决定
							emGroup = EMGroupManager.getInstance().createPublicGroup(groupName,desc,members,!cbDirectJoin.isChecked(),200);
						}else{
							//创建不公开群
							emGroup = EMGroupManager.getInstance().createPrivateGroup(groupName,desc,members,cbMemberInviter.isChecked(),200);
						}
						final String groupId = emGroup.getGroupId();
						runOnUiThread(new Runnable(){
							@Override
							public void run(){
								progressDialog.dismiss();

								// Joins the names with commas, and the substring drops the
								// trailing one: names A and B give "A,B," and then "A,B".
								String message = "";
								for(String str : contacts){
									message += str + ",";
								}
								EMMessage msg = null;
								if (user==null) {
									msg = EMMessage.createTxtSendMessage(YouYibilingHelper.getInstance().getUsrId()+"邀请了"+message.substring(0,message.length()-1)+"加入了活动群",groupId);
								}else {
									msg = EMMessage.createTxtSendMessage(user.getUsrName()+"邀请了"+message.substring(0,message.length()-1)+"加入活动群",groupId);
								}

								// The em_is_notice attribute marks the text as a notice, and it is
								// sent into the new group as a group chat message.
								msg.setAttribute("em_is_notice",true);
								MessageSender.sendMessage(msg,EaseConstant.CHATTYPE_GROUP);//发送群活动聊天信息，相当于发系统公告

								// finish() comes before startActivity, so this screen leaves the
								// back stack, the caller gets RESULT_OK, and the next screen still
								// opens.
								setResult(RESULT_OK);
								finish();

								//假如是公开群活动，则进公开群活动页面
								if(isPublicGroupAct){
									// Public-activity groups open GroupActivityPublicActivity with
									// the creator flagged as owner; every other group opens the
									// chat with groupId as the chat target.
									Intent intent = new Intent(NewGroupActivity.this,GroupActivityPublicActivity.class);
									intent.putExtra("groupId",groupId);
									intent.putExtra("is_public_group_act",true);
									intent.putExtra("isMeGroupOwner",true);
									startActivity(intent);
								}else{
									//否则直接进入聊天

									Intent intent = new Intent(NewGroupActivity.this,ChatActivity.class);
									intent.putExtra("chatType",EaseConstant.CHATTYPE_GROUP);
									intent.putExtra("userId",groupId);
									startActivity(intent);
								}


							}
						});
					}catch(EaseMobException e){
						// On failure only the dialog is dismissed and a toast appends the
						// exception text; the screen stays open so the form can be sent again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(NewGroupActivity.this,createFailedText+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_group);
		//看看是不是从发起公众群活动页面跳转过来的
		isPublicGroupAct = getIntent().getBooleanExtra("is_public_group_act",false);
		// Only null versus non-null is checked for this extra; its content is never read.
		isPublicAct = getIntent().getStringExtra("is_public_act");
		editGroupName = (EditText)findViewById(R.id.edit_group_name);
		editGroupIntroduction = (EditText)findViewById(R.id.edit_group_introduction);
		cbPublic = (CheckBox)findViewById(R.id.cb_public);
		cbMemberInviter = (CheckBox)findViewById(R.id.cb_member_inviter);
		llOpenInvite = (LinearLayout) findViewById(R.id.ll_open_invite);
		llDirectJoin = (LinearLayout) findViewById(R.id.ll_direct_join);
		tvShow = (TextView) findViewById(R.id.tv_show);
		cbDirectJoin = (CheckBox) findViewById(R.id.cb_direct_join);
		cache = ACache.get(this);
		user = (GenernalUser) cache.getAsObject("me");
		//建群默认能自由加入
		cbDirectJoin.setChecked(true);
		//带有 is_public_act 时隐藏直接加入选项
		if(isPublicAct!=null) {
			llDirectJoin.setVisibility(View.GONE);
			tvShow.setVisibility(View.GONE);
		}
		
		// Checking public hides the open-invite row with INVISIBLE, so its space stays reserved;
		// unchecking shows it again. The direct-join row is not changed here.
		cbPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llOpenInvite.setVisibility(View.INVISIBLE);
				}else {
					llOpenInvite.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
