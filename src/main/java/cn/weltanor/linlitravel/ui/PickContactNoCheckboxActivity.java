/*
 * Shows the user's contacts in a list and returns the tapped contact's username to the calling
 * activity as a result. onCreate creates an empty list and fills it from the helper's contact map.
 * It then hands that same list to the adapter and attaches the adapter to the list view, which is
 * also given to the sidebar. Tapping a row finishes the activity with RESULT_OK and a username
 * extra.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.adapter.EaseContactAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PickContactNoCheckboxActivity extends BaseActivity {
  private List<EaseUser> contactList;
  private ListView listView;
  protected EaseContactAdapter contactAdapter;
  private EaseSidebar sidebar;
  public LinearLayout bodyLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.em_activity_pick_contact_no_checkbox);

    listView = (ListView) findViewById(R.id.list);
    bodyLayout = (LinearLayout) findViewById(R.id.urlBody);
    sidebar = (EaseSidebar) findViewById(R.id.sidebar);
    sidebar.setListView(listView);

    // The list must exist before loadContacts runs, because loadContacts clears and fills it in
    // place.
    contactList = new ArrayList<EaseUser>();
    // 获取设置contactlist
    loadContacts();

    // 设置adapter
    contactAdapter = new EaseContactAdapter(this, R.layout.ease_row_contact, contactList);
    listView.setAdapter(contactAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        returnSelectedUser(position);
      }
    });
    bodyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBodyClick();
      }
    });
  }

  public void onBodyClick() {

  }

  private void loadContacts() {
    contactList.clear();
    Map<String, EaseUser> users = YouYibilingHelper.getInstance().getContacts();
    Iterator<Entry<String, EaseUser>> iterator = users.entrySet().iterator();
    while (iterator.hasNext()) {
      Entry<String, EaseUser> entry = iterator.next();
      // Entries under the four item_ keys listed here are left out. Every other value gets its
      // initial letter set before it is added.
      if (!entry.getKey().equals("item_new_friends")
        && !entry.getKey().equals("item_groups")
        && !entry.getKey().equals("item_chatroom")
        && !entry.getKey().equals("item_robots")) {
        EaseUser user = entry.getValue();
        EaseCommonUtils.setInitialLetter(user);
        contactList.add(user);
      }
    }

    // Orders by initial letter, with "#" after every other letter, and by nickname when the
    // letters match. For example, the letters "B", "#" and "A" sort as "A", "B", "#".
    Collections.sort(contactList, new Comparator<EaseUser>() {

      @Override
      public int compare(EaseUser lhs, EaseUser rhs) {
        if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
          return lhs.getNick().compareTo(rhs.getNick());
        } else {
          if ("#".equals(lhs.getInitialLetter())) {
            return 1;
          } else if ("#".equals(rhs.getInitialLetter())) {
            return -1;
          }
          return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
        }
      }
    });
  }

  /**
   * position is the list view's click position and is looked up directly in the adapter. The
   * username goes back under the extra key "username".
   */
  protected void returnSelectedUser(int position) {
    Intent intent = new Intent();
    EaseUser user = contactAdapter.getItem(position);
    intent.putExtra("username", user.getUsername());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void back(View view) {
    finish();
  }
}
