/*
 * Shows a two-pane picker: manufacturers on one side, and the series of the selected manufacturer
 * on the other. Tapping a series returns its name to the caller. onCreate reads typeId and starts
 * loadCarTypes, which fetches JSON on a worker thread, parses it with Gson into two index-aligned
 * lists, and posts the adapter setup to the main thread. seriesLists.get(i) holds the series of
 * factoryList.get(i).
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.adapter.CityAdapter;
import cn.weltanor.linlitravel.adapter.CityHotAdapter2;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.domain.CarTypeResult;
import com.easemob.easeui.domain.FactoryitemsBean;
import com.easemob.easeui.domain.SeriesitemsBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeActivity extends BaseActivity {
    ListView mainListView;
    ListView moreListView;
    private Handler handler;

    /**
     * Each entry wraps one manufacturer under key mainName.
     */
    List<Map<String, FactoryitemsBean>> factoryList = new ArrayList<>();
    /**
     * Entry i lists manufacturer i's series, each under key moreName.
     */
    List<List<Map<String, SeriesitemsBean>>> seriesLists = new ArrayList<>();
    CityAdapter factoryAdapter;
    CityHotAdapter2 seriesAdapter;
    String typeId;

    /**
     * Replaces the series list's adapter with the series of the manufacturer at the given index.
     */
    private void showSeries(int position) {
        this.seriesAdapter = new CityHotAdapter2(this, this.seriesLists.get(position));
        this.moreListView.setAdapter(this.seriesAdapter);
        this.moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 小列表条目点击事件
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                CarTypeActivity.this.seriesAdapter.setSelectedPosition(position);
                // Each item is the HashMap built in loadCarTypes, holding the series under
                // moreName.
                SeriesitemsBean car = (SeriesitemsBean) ((HashMap) moreListView.getAdapter().getItem(position)).get("moreName");
                String name = car.getName();
                Intent intent = new Intent();

                intent.putExtra("carType",name);

                // Result code 2 and extra carType carry the chosen series name back to the
                // starting activity.
                CarTypeActivity.this.setResult(2,intent);

                finish();
            }
        });
        this.seriesAdapter.notifyDataSetChanged();

    }


    public void loadCarTypes(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run(){
                // Stays null if the fetch throws IOException; the worker then returns without
                // posting any UI update.
                CarTypeResult factorys = null;
                try {
                    String result = TravelApiUploader.fetchCardSystem(typeId,progressDialog);
                    Gson gson=new Gson();

                    factorys = gson.fromJson(result,CarTypeResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (factorys == null) {
                    return;
                }
                // For example, 2 manufacturers with 3 and 0 series give factoryList size 2 and
                // seriesLists holding a 3-item list and an empty list.
                for (int i = 0; i < factorys.getResult().getFactoryitems().size(); i++){
                    // 大列表名称
                    Map<String, FactoryitemsBean> title = new HashMap<>();
                    title.put("mainName", factorys.getResult().getFactoryitems().get(i));
                    factoryList.add(title);// 将大列表条目添加入大列表容器
                    // 小列表
                    List<Map<String, SeriesitemsBean>> more = new ArrayList<>();
                    for (int j = 0; j < factorys.getResult().getFactoryitems().get(i).getSeriesitems().size(); j++) {
                        Map<String, SeriesitemsBean> moreName = new HashMap<>();
                        moreName.put("moreName", factorys.getResult().getFactoryitems().get(i).getSeriesitems().get(j));
                        more.add(moreName); // 将小列表的内容添加入小列表容器
                    }
                    seriesLists.add(more);// 将小列表容器添加入小列表的列表里面
                }

                // Both lists are filled before posting, and the posted runnable only reads them on
                // the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        //更新UI
                        factoryAdapter = new CityAdapter(CarTypeActivity.this, factoryList);
                        mainListView.setAdapter(factoryAdapter);
                        // The first manufacturer's series are shown by default when any exist.
                        if (!seriesLists.isEmpty()) {
                            showSeries(0);
                        }
                        // 大列表点击事件
                        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //条目点击事件（大条目）
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                factoryAdapter.setSelectedPosition(position);
                                showSeries(position);
                            }
                        });
                    }
                });
            }
        }).start();



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);

        handler = new Handler();
        // On API levels above Gingerbread, the thread policy is replaced with one that permits
        // everything.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        typeId = getIntent().getStringExtra("typeId");

        // The list views are looked up after this call. The posted UI update runs on the main
        // thread only after onCreate returns, so they are already set by then.
        loadCarTypes();


        this.mainListView = (ListView) findViewById(R.id.classify_mainlist);// 大列表listView引用
        this.moreListView = (ListView) findViewById(R.id.classify_morelist);// 小列表listView引用
    }
}
