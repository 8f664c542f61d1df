/*
 * Edits a list of WiFi name and password entries shown in a RecyclerView. The list starts with one
 * placeholder entry. Tapping a row opens an input dialog, and the footer appends a blank entry.
 * The title bar's right action turns every entry with both fields filled into JSON and passes it
 * as "codeValue" to MyWiFiCodeActivity. wifiList is handed to the adapter; handlers index and
 * change this list and then call notifyDataSetChanged.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.WifiInfoAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.WiFiInfo;
import com.easemob.easeui.widget.EaseTitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_wifi_setting)
public class WiFiSettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;

    private List<WiFiInfo> wifiList = new ArrayList<>();
    private WifiInfoAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The loop runs exactly once and seeds a single entry whose name and password are the
        // placeholder text.
        for (int i = 0; i < 1; i++) {
            WiFiInfo wiFiInfo = new WiFiInfo();
            wiFiInfo.setName("name");
            wiFiInfo.setPassword("password");
            wifiList.add(wiFiInfo);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WifiInfoAdapter(wifiList, this);
        adapter.enableItemAnimation();
        mRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreConfig(OnRoadPresenter.PAGE_SIZE, true);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used directly as an index into wifiList, so item
                // positions must count from the first entry.
                final WiFiInfo wiFiInfo = wifiList.get(position);
                YouYibilingHelper.getInstance().showWifiInputDialog(WiFiSettingActivity.this, "请输入WiFi账号密码",
                        wiFiInfo.getName(), wiFiInfo.getPassword(), new EMValueCallBack<String[]>() {
                            @Override
                            public void onSuccess(String[] value) {
                                // Index 0 of the dialog result is the name and index 1 is the
                                // password. The tapped entry is changed in place, and a dialog
                                // error leaves it as it was.
                                wiFiInfo.setName(value[0]);
                                wiFiInfo.setPassword(value[1]);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int error, String errorMsg) {

                            }
                        });
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView to get layout params but not attached to it, so the
        // adapter can place it as the footer.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_add_wifi, mRecyclerView, false);
        adapter.setFooterView(view);

        view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WiFiInfo wiFiInfo = new WiFiInfo();
                wiFiInfo.setName("");
                wiFiInfo.setPassword("");
                // A new entry starts blank and stays out of the export until both of its fields
                // are filled.
                wifiList.add(wiFiInfo);
                adapter.notifyDataSetChanged();
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<WiFiInfo> wifiListTmp = new ArrayList<>();
                for (WiFiInfo wiFiInfo : wifiList) {
                    // An entry is kept only when both its name and password are non-empty. For
                    // example, the list [("a","b"), ("","")] exports one element.
                    if (!TextUtils.isEmpty(wiFiInfo.getName()) && (!TextUtils.isEmpty(wiFiInfo.getPassword())))
                        wifiListTmp.add(wiFiInfo);
                }
                // When no entry is complete the tap does nothing.
                if (wifiListTmp.size() > 0) {
                    // Gson turns the filtered list into a JSON array string for the intent extra.
                    String listString = new Gson().toJson(wifiListTmp);

                    Intent intent = new Intent(WiFiSettingActivity.this, MyWiFiCodeActivity.class);
                    intent.putExtra("codeValue", listString);
                    startActivity(intent);
                }
            }

        });
    }


}
