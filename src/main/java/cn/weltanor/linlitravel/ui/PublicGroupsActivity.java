/*
 * Fetches a single page of up to PAGE_SIZE public groups on a background thread and appends their
 * names to a plain text list on the UI thread. The groups list and the adapter are filled together
 * in the same order. A tapped position therefore indexes the matching EMGroupInfo, whose name and
 * id are passed to GroupSimpleDetailActivity.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMCursorResult;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * The public groups of the chat server, one page of them. A tap opens the group's details, where
 * the user can join.
 */
public class PublicGroupsActivity extends BaseActivity {
    /**
     * The server returns at most this many groups, and no further page is requested.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Runs parallel to the adapter's names; both are changed only on the UI thread.
     */
    private final List<EMGroupInfo> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_groups);
        ((EaseTitleBar) findViewById(R.id.title_bar)).setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_public_groups);
        // The adapter holds only names, so the full group data is looked up in groups by position.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMGroupInfo group = groups.get(position);
                startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class)
                        .putExtra("name", group.getGroupName()).putExtra("id", group.getGroupId()));
            }
        });
        loadGroups();
    }

    private void loadGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking server call, hence the separate thread; the null cursor asks for
                    // the first page.
                    final EMCursorResult<EMGroupInfo> result = EMGroupManager.getInstance().getPublicGroupsFromServer(PAGE_SIZE, null);
                    // The list and the adapter may only be changed on the UI thread, so the result
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (EMGroupInfo group : result.getData()) {
                                groups.add(group);
                                adapter.add(group.getGroupName());
                            }
                        }
                    });
                } catch (EaseMobException e) {
                    // On failure the list stays empty and a toast is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PublicGroupsActivity.this, R.string.public_groups_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
