/*
 * Lets the user tick contacts to add to a group and returns the picks to the caller. onCreate
 * takes the members of the group named by the "groupId" extra; there are none when a group is
 * being created. It gathers the contacts without the four built-in list entries, sorts them and
 * shows them with a sidebar index. ContactPickAdapter keeps one checked flag per row position, and
 * existing members get a grey checkbox and stay checked. save turns the flags into parallel
 * username and nickname arrays that leave out existing members.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.adapter.EaseContactAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选人页面
 * 
 */
public class GroupPickContactsActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Never null after onCreate; an empty list stands for a new group.
	 */
	private List<String> existMembers;
	private ContactPickAdapter adapter;
	/**
	 * When true, checking one row clears every other row's flag.
	 */
	private boolean singleChoice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId != null) {// 创建群聊时，没有groupid
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			existMembers = group.getMembers();
		}
		if (existMembers == null)
			existMembers = new ArrayList<String>();

		List<EaseUser> alluserList = new ArrayList<EaseUser>();
		// Entries such as "item_new_friends" are skipped, and the rest get their initial letter
		// set so the comparator and the sidebar can group them.
		for (EaseUser user : YouYibilingHelper.getInstance().getContacts().values()) {
			if (!user.getUsername().equals("item_new_friends")
					& !user.getUsername().equals("item_groups") & !user.getUsername().equals("item_chatroom")
					& !user.getUsername().equals("item_robots")) {
				EaseCommonUtils.setInitialLetter(user);
				alluserList.add(user);
			}
		}
		// Rows with the same initial letter are ordered by nickname, and different letters compare
		// as strings, except that "#" sorts after every letter; a null letter on either side
		// counts as equal. Example: "B"/"Bob" comes before "C"/"Amy", and "#"/"123" comes last.
		Collections.sort(alluserList,new Comparator<EaseUser>() {
			@Override
			public int compare(EaseUser lhs, EaseUser rhs) {
				if(lhs.getInitialLetter() == null || rhs.getInitialLetter() == null){
					return 0;
				}else{
					if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
						return lhs.getNick().compareTo(rhs.getNick());
					}else{
						if("#".equals(lhs.getInitialLetter())){
							return 1;
						}else if("#".equals(rhs.getInitialLetter())){
							return -1;
						}
						return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
					}	
				}
			}
		});
		listView = (ListView) findViewById(R.id.list);
		adapter = new ContactPickAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
		listView.setAdapter(adapter);
		EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// Tapping anywhere on a row toggles its checkbox, which fires the checkbox listener that
		// records the new state.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				((CheckBox) view.findViewById(R.id.checkbox)).toggle();
			}
		});
	}

	private class ContactPickAdapter extends EaseContactAdapter {

		/**
		 * Indexed by list position and sized once from the initial list; this array, not the
		 * recycled row views, holds the selection.
		 */
		private boolean[] checkedItems;

		public ContactPickAdapter(Context context, int resource, List<EaseUser> objects) {
			super(context, resource, objects);
			checkedItems = new boolean[objects.size()];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView nameTextview = ((TextView) view.findViewById(R.id.name));
			EaseUserUtils.setUserNickAndAvatar(username,nameTextview,avatar,GroupPickContactsActivity.this,null,false);
			if (checkBox != null) {
				if (existMembers != null && existMembers.contains(username))
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				else
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				// The listener is replaced before the setChecked calls below, so on a recycled
				// view the state change is written to this position's flag and not to the position
				// the view showed before.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Existing members cannot be unticked: the box is forced back on and their
						// flag stays true.
						if (existMembers.contains(username)) {
							checkBox.setChecked(true);
							isChecked = true;
						}
						checkedItems[position] = isChecked;
						if (singleChoice && isChecked) {
							for (int i = 0; i != checkedItems.length; ++i)
								if (i != position)
									checkedItems[i] = false;
							adapter.notifyDataSetChanged();
						}
					}
				});
				// Restores the checkbox from checkedItems, or forces it on for an existing member.
				if (existMembers.contains(username)) {
					checkBox.setChecked(true);
					checkedItems[position] = true;
				} else
					checkBox.setChecked(checkedItems[position]);
			}
			return view;
		}
	}

	public void save(View view) {
		// Both arrays line up index by index because both helpers walk the flags in the same order
		// with the same filter.
		setResult(RESULT_OK, new Intent().putExtra("newmembers", getSelectedUsernames().toArray(new String[0])).putExtra("names", getSelectedNickNames().toArray(new String[0])));
		finish();
	}
	
	@Override
	public void back(View view) {
		finish();
	}

	private List<String> getSelectedUsernames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i != adapter.checkedItems.length; ++i) {
			String username = adapter.getItem(i).getUsername();
			// Existing members are ticked but left out, so only new picks are returned.
			if (adapter.checkedItems[i] && !existMembers.contains(username))
				names.add(username);
		}
		return names;
	}
	
	private List<String> getSelectedNickNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i != adapter.checkedItems.length; ++i) {
			String nickname = adapter.getItem(i).getNickName();
			String username = adapter.getItem(i).getUsername();
			if (adapter.checkedItems[i] && !existMembers.contains(username))
				names.add(nickname);
		}
		return names;
	}
}
