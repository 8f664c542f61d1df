/*
 * Lets the user build an address from province, city, district and detail fields. The city can
 * come from a location fix, a hot-city grid, a search screen, or a list of all cities read from a
 * bundled SQLite file sorted by NameSort. The list has four headers above the cities: the address
 * form, the location block, a title and the hot-city grid, so positions from the letter index are
 * shifted by the header count. A letter bar jumps to the first city of a group and briefly shows
 * that group in a window overlay. Save joins the fields into one string and returns it under the
 * "city" extra with result code 2.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.CityHotAdapter;
import cn.weltanor.linlitravel.db.ContactsHelper;
import cn.weltanor.linlitravel.db.DBManager;
import cn.weltanor.linlitravel.domain.CityModel;
import cn.weltanor.linlitravel.widget.CityPrefsHelper;
import cn.weltanor.linlitravel.widget.MyLetterListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CityList extends Activity {

    //搜索
    private TextView searchTextView,saveButton;
    //头部信息
    private EditText provinceEdit,cityEdit,districtEdit,detailEdit;

    private ListView listView;

    private MyLetterListView letterListView;
    private HashMap<String, Integer> letterPositions;
    private String[] letterSections;

    private BaseAdapter adapter;
    private ArrayList<CityModel> cities;
    private Handler handler;
    private ImageView backButton;
    private View locatingView;
    private ProgressBar locatingProgress;
    private View locateFailedView;
    private HideOverlayTask hideOverlayTask;
    private TextView overlayText,locateStateText;
    private ImageView locateSuccessImage;


    WindowManager windowManager;

    private SQLiteDatabase database;

    private GridView hotCityGrid;

    // 定位相关
    private LocationClient locationClient = null;

    /**
     * The order of this array is the order of cells in the hot-city grid.
     */
    String [] hotCities = {"北京", "上海", "广州", "深圳", "杭州", "南京", "天津", "武汉" ,"重庆"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. The search screen is started with code 2 and is read for a
        // "city" extra.
        if (resultCode == RESULT_OK) {
            selectCity(data.getStringExtra("city"));
        }
    }

    View hotCityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面控件
        initViews();

        // The form is prefilled from LocationService's static fields, as they stand when this
        // screen opens.
        provinceEdit.setText(LocationService.province);
        cityEdit.setText(LocationService.city);
        districtEdit.setText(LocationService.district);
        detailEdit.setText(LocationService.street);
        // 设置热门城市相关参数
        listView.addHeaderView(hotCityView);
        CityHotAdapter cityAdapter = new CityHotAdapter(CityList.this, Arrays.asList(hotCities));
        hotCityGrid.setAdapter(cityAdapter);
        hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = parent.getAdapter().getItem(position).toString();
                // Every pick path both stores the city name in CityPrefsHelper under "city" and
                // puts it in the city field.
                CityPrefsHelper.putString(CityList.this, "city", cityName);
                selectCity(cityName);
            }
        });
        locatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever locateStateText currently shows, which is the located city after a
                // successful fix.
                String cityName = locateStateText.getText().toString();
                CityPrefsHelper.putString(CityList.this, "city", cityName);
                selectCity(cityName);
            }
        });

        // DBManager is opened and closed first, then the file under DB_PATH is opened directly.
        // All rows are copied into cities and the database is closed, so later code works only on
        // the list.
        DBManager dbManager = new DBManager(this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/china_city_name.db", null);
        cities = loadCities();
        database.close();

        letterListView.setOnTouchingLetterChangedListener(new LetterSelectionListener());
        // This map is replaced by the one CityAdapter builds during showCities.
        letterPositions = new HashMap<String, Integer>();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        // Must run before any letter event, since the letter listener writes overlayText;
        // onDestroy removes the view added here.
        showOverlay();
        showCities(cities);
        listView.setOnItemClickListener(new CityClickListener());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reacts only when the finger lifts. Returning false leaves the touch unconsumed.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                ContactsHelper.getInstance() .startLoadContacts();
                Intent i =new Intent(CityList.this, searchactivity.class);
                // The chosen city comes back through onActivityResult.
                startActivityForResult(i, 2);
                return false;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String province = provinceEdit.getText().toString().trim();
                String city = cityEdit.getText().toString().trim();
                String district = districtEdit.getText().toString().trim();
                String detail = detailEdit.getText().toString().trim();

                // Province, city and district are required; the detail may be empty.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                    Toast.makeText(CityList.this, "请填完整地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = buildAddress(province, city, district, detail);
                Intent intent = new Intent();
                intent.putExtra("city", address);
                // The result code is 2, not RESULT_OK.
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay window added in showOverlay before the activity goes away.
        windowManager.removeView(overlayText);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Locating restarts on every onStart, and onStop stops the client, so updates pause while
        // the screen is hidden.
        startLocating();
    }

    @Override
    protected void onStop() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }

    private ArrayList<CityModel> loadCities() {
        ArrayList<CityModel> items = new ArrayList<CityModel>();
        CityModel city;
        // Rows arrive sorted by NameSort, so equal letters sit next to each other; CityAdapter's
        // grouping depends on this. An empty table gives an empty list.
        String sql = "SELECT * FROM T_City ORDER BY NameSort";
        Cursor cs = database.rawQuery(sql, null);
        for (int i = 0; i < cs.getCount(); i++) {
            cs.moveToPosition(i);
            city = new CityModel();
            city.setCityName(cs.getString(cs.getColumnIndex("CityName")));
            city.setNameSort(cs.getString(cs.getColumnIndex("NameSort")));
            items.add(city);
        }
        cs.close();
        return items;
    }

    private void showOverlay() {
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // The overlay window takes neither focus nor touches, so touches go through to the list.
        // It starts invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // Runs 1500 ms after the most recent letter change.
            overlayText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.public_cityhot, null);
        setContentView(contentView);
        searchTextView = (TextView) contentView.findViewById(R.id.city_search_edittext);
        saveButton = (TextView) contentView.findViewById(R.id.tv_save);
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        listView = (ListView) contentView.findViewById(R.id.public_allcity_list);
        letterListView = (MyLetterListView) contentView.findViewById(R.id.cityLetterListView);
        //添加头部地址信息

        View addressView = inflater.inflate(R.layout.public_cityhot_header_padding_blank, listView, false);

        provinceEdit = (EditText)addressView.findViewById(R.id.et_province);
        cityEdit = (EditText)addressView.findViewById(R.id.et_city);
        districtEdit = (EditText)addressView.findViewById(R.id.et_ditrict);
        detailEdit = (EditText)addressView.findViewById(R.id.et_detail);


        // Added with isSelectable false; the location header, added with plain addHeaderView,
        // stays clickable.
        listView.addHeaderView(addressView,null,false);

        // 定位块控件
        View locateLayout = inflater.inflate(R.layout.city_locate_layout, listView, false);
        locatingView = locateLayout.findViewById(R.id.city_locating_state);
        locateStateText = (TextView)locateLayout.findViewById(R.id.city_locate_state);
        locatingProgress = (ProgressBar) locateLayout.findViewById(R.id.city_locating_progress);
        locateSuccessImage = (ImageView)locateLayout.findViewById(R.id.city_locate_success_img);
        locateFailedView = locateLayout.findViewById(R.id.city_locate_failed);
        listView.addHeaderView(locateLayout);

        //添加头部view
        View titleView = inflater.inflate(R.layout.public_cityhot_header_padding, listView, false);
        listView.addHeaderView(titleView,null,false);
        //添加头部热门城市
        hotCityView = inflater.inflate(R.layout.public_cityhot_allcity, listView, false);
        // 设置热门城市相关参数
        hotCityGrid = (GridView)hotCityView.findViewById(R.id.public_hotcity_list);
    }

    /**
     * 拼接省、市、区和详细地址
     * A name that already ends in its own level's suffix (自治区, 州, 县, 旗 ...) keeps it; only a
     * bare name gets 省, 市 or 区.
     */
    private String buildAddress(String province, final String city, String district, String detail) {

        // matches checks the whole string, so ".*[省市区]" tests only the last character. Example:
        // "浙江", "杭州", "西湖", "文三路" gives "浙江省杭州市西湖区文三路", while "北京市", "北京市", "朝阳区" are kept as they
        // are.
        String provinceCityDistrict = province.matches(".*[省市区]") ? province : province + "省";
        provinceCityDistrict += city.matches(".*[市州盟区]") ? city : city + "市";
        provinceCityDistrict += district.matches(".*[区县市旗]") ? district : district + "区";
        String address = provinceCityDistrict + detail;

        return address;
    }

    /**
     * 开始定位
     */
    public void startLocating() {
        locateFailedView.setVisibility(View.GONE);
        locatingView.setVisibility(View.VISIBLE);

        locateStateText.setVisibility(View.VISIBLE);
        locatingProgress.setVisibility(View.VISIBLE);
        locateSuccessImage.setVisibility(View.GONE);

        locateStateText.setText(getResources().getString(R.string.locating));

        // The client and its options are created only on the first call; later calls restart the
        // same client. The 2000 ms scan span keeps fixes coming until the client is stopped.
        if(locationClient == null) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(new LocationListener());
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");//返回的定位结果包含地址信息
            option.setOpenGps(true);//打开gps
            option.setCoorType("bd09ll");//设置坐标类型
            option.setScanSpan(2000);//设置发起定位请求的间隔时间为2000ms
            locationClient.setLocOption(option);
        }
        locationClient.start();
        // Asks for a fix right away, on top of the periodic ones.
        locationClient.requestLocation();
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            locatingProgress.setVisibility(View.GONE);
            // A null location or an empty city counts as failure. The client keeps running after a
            // failure; only a fix with a city stops it.
            if (location != null) {
                if (location.getCity() == null || location.getCity().equals("")) {
                    locatingView.setVisibility(View.GONE);
                    locateFailedView.setVisibility(View.VISIBLE);
                } else {
                    // 定位成功
                    locationClient.stop();
                    locateFailedView.setVisibility(View.GONE);
                    locateStateText.setVisibility(View.VISIBLE);
                    locatingProgress.setVisibility(View.GONE);
                    locateSuccessImage.setVisibility(View.VISIBLE);
                    locateStateText.setText(location.getCity());
                }
            } else {
                locatingView.setVisibility(View.GONE);
                locateFailedView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void selectCity(String city) {

        cityEdit.setText(city);
        // Position 0 is the address header, so this scroll brings the updated city field into
        // view.
        listView.setSelection(0);
    }

    private class LetterSelectionListener implements MyLetterListView.OnLetterChangedListener {

        @Override
        public void onLetterChanged(String letter) {
            // Letters with no matching city are ignored.
            if (letterPositions.get(letter) != null) {
                int position = letterPositions.get(letter);
                // Shifted past the headers. Example: with four headers and "B" first at index 5,
                // the list scrolls to row 9.
                listView.setSelection(position + listView.getHeaderViewsCount());
                // letterSections[position] is set for this index because letterPositions only
                // stores the first index of each group.
                overlayText.setText(letterSections[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again restarts the 1.5-second timer on
                // each letter change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    private void showCities(List<CityModel> cities) {
        if (cities != null) {
            adapter = new CityAdapter(this, cities);
            listView.setAdapter(adapter);
        }
    }

    private class CityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CityModel> cities;


        public CityAdapter(Context context, List<CityModel> items) {
            inflater = LayoutInflater.from(context);
            cities = items;
            // Replaces the activity's letterPositions and letterSections, so both always describe
            // the list currently shown.
            letterPositions = new HashMap<String, Integer>();
            // 获取索引
            letterSections = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = items.get(i).getNameSort();
                // 上一个首字母，如果不存在为空格
                String previousStr = (i - 1) >= 0 ? items.get(i - 1).getNameSort() : " ";
                // The first item is compared with " ", so it always starts a group. Example:
                // NameSort values A, A, B give {A:0, B:2} and sections [A, null, B].
                if (!previousStr.equals(currentStr)) {
                    String nameSort = items.get(i).getNameSort();
                    letterPositions.put(nameSort, i);
                    letterSections[i] = nameSort;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.public_cityhot_item, null);
                holder = new ViewHolder();
                holder.letterText = (TextView) convertView.findViewById(R.id.alpha);
                holder.cityText = (TextView) convertView.findViewById(R.id.public_cityhot_item_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cityText.setText(cities.get(position).getCityName());
            String currentStr = cities.get(position).getNameSort();
            String previousStr = (position - 1) >= 0 ? cities.get(position - 1).getNameSort() : " ";
            // Same rule as the constructor: the letter shows only on the first row of a group.
            // Recycled rows must be set to GONE explicitly, or they would keep an old letter.
            if (!previousStr.equals(currentStr)) {
                holder.letterText.setVisibility(View.VISIBLE);
                holder.letterText.setText(currentStr);
            } else {
                holder.letterText.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView letterText;
            TextView cityText;
        }
    }

    // 城市列表
    class CityClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // listView.getAdapter() includes the headers, so position counts them. Header rows
            // were added without data and give null, so they are skipped.
            CityModel city = (CityModel) listView.getAdapter().getItem(position);
            if(city  != null) {
                CityPrefsHelper.putString(CityList.this, "city", city.getCityName());
                selectCity(city.getCityName());
            }
        }
    }
}
