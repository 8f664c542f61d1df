/*
 * Collects a trip's start date, length in days, car and companion filters and route points, then
 * saves the route and trip details to the server before opening the discover list. The route
 * points arrive in the launching intent and can be replaced by a LocationGroup posted on EventBus;
 * the spinner and picker listeners fill plain fields that search reads later. Search checks the
 * input in a fixed order. If no line is held, it saves the line first and hands on through
 * SaveLineCallback and TravelDetailCallback; otherwise it saves the details directly. Only a
 * successful details save starts the next screen and closes this one.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.LocationGroup;
import cn.weltanor.linlitravel.utils.SerializableList;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.SaveLocationLineResult;
import com.easemob.easeui.bean.dto.onroad.SaveTravelDetailResult;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.bean.entity.TravelLine;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.domain.MyCar;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_travel_detail)
public class TravelDetailActivity extends BaseActivity {


    @BindView(R.id.tv_passby)
    TextView tv_passby;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.et_days)
    EditText et_days;

    @BindView(R.id.ll_car) LinearLayout ll_car;
    @BindView(R.id.sw_car) SwitchCompat sw_car;
    @BindView(R.id.et_chexi) TextView et_chexi;
    @BindView(R.id.et_chexing) TextView et_chexing;
    @BindView(R.id.tv_carbrand)
    EditText tvCarbrand;
    @BindView(R.id.tv_cartype)
    EditText tvCartype;


    @BindView(R.id.sp_sex)
    Spinner spSex;
    @BindView(R.id.sp_age)
    Spinner spAge;


    /**
     * Starting date for the picker, set to today by setCurrentDate; the picker's choices are never
     * written back here.
     */
    int year, month, day;

    /**
     * Read from the launching intent, false when absent, and sent with the trip details as the
     * favourite-friend and favourite-car flags.
     */
    boolean isCar, isPeople;

    /**
     * Route line saved on the server; null means search must save a line before it can save the
     * details.
     */
    public TravelLine travelLine;

    /**
     * Title of the chosen pass-by points, sent as the trip's main address; it comes from
     * travelDetails or from a LocationGroup event.
     */
    String mainAddress;

    /**
     * Labels of the current spinner choices, copied from the option arrays in onCreate.
     */
    String sex, age;

    /**
     * Route points; search needs at least two and uses the first as the start and the last as the
     * end.
     */
    public List<LocationItem> locations;


    /**
     * Copied from the car text views only when search runs with the car switch on; otherwise they
     * keep their earlier values, null on a fresh screen.
     */
    String carSeries = null, carType = null;

    /**
     * Earlier trip details passed in to prefill the form; null when starting a new trip.
     */
    TravelDetails travelDetails = null;
    /**
     * Series id returned by the series picker; the type picker will not open until it is set.
     */
    String carTypeId;

    /**
     * Binds the views, stores today's date, clears any held line and reads the intent. It then
     * prefills the form from earlier details, wires the listeners, registers for EventBus and
     * finally loads the user's car.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setCurrentDate();

        initData2();

        // Each opening of the screen starts without a saved line, so the first search always saves
        // one.
        if (null != travelLine) {
            travelLine = null;
        }

        Intent intent = getIntent();
        isCar = intent.getBooleanExtra("isCar", false);
        isPeople = intent.getBooleanExtra("isPeople", false);

        // A missing listMap extra leaves list null, and the next line then throws a
        // NullPointerException.
        SerializableList list = (SerializableList) intent.getSerializableExtra("listMap");
        locations = list.getItems();
        travelDetails = (TravelDetails) intent.getSerializableExtra("travelDetails");
        if (null != travelDetails) {
            mainAddress = travelDetails.getTravelMainAddrs();
            tv_passby.setText(travelDetails.getTravelMainAddrs());
            et_days.setText(travelDetails.getEvalDates() + "");

            et_days.setText(travelDetails.getEvalDates() + "");

            sw_car.setChecked(travelDetails.getDriveCar());
            // The car panel is shown only when the earlier trip used a car; INVISIBLE still keeps
            // the panel's space in the layout.
            if (travelDetails.getDriveCar()) {
                ll_car.setVisibility(View.VISIBLE);

                et_chexi.setText(travelDetails.getCarSys());
                et_chexing.setText(travelDetails.getCarType());

            } else {
                ll_car.setVisibility(View.INVISIBLE);
            }

        }

        setListeners();


        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // is skipped when it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册EventBus
        }

        // The car arrives asynchronously after prefilling, so a series or type found on the server
        // replaces the text taken from travelDetails.
        loadMyCar();

    }


    /**
     * Fetches the current user's car on an IO thread and shows it on the main thread. Errors are
     * ignored and empty values leave the text views alone. It does not set carTypeId, so the user
     * must still pick a series before choosing a type.
     */
    private void loadMyCar() {
        String uuid = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().findMyCar(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCar>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MyCar carSysBean) {


                        // Only the first row is used, and only when the response reports success
                        // and has at least one row.
                        if (carSysBean.isSuccess() && carSysBean.getRows() != null && carSysBean.getRows().size() > 0) {
                            if (!TextUtils.isEmpty(carSysBean.getRows().get(0).getCarSerie())) {
                                et_chexi.setText(carSysBean.getRows().get(0).getCarSerie());
                            }
                            if (!TextUtils.isEmpty(carSysBean.getRows().get(0).getCarType())) {
                                et_chexing.setText(carSysBean.getRows().get(0).getCarType());
                            }
                        }
                    }

                });

    }

    /**
     * Stores today's year, month and day as the picker's starting date.
     */
    private void setCurrentDate() {


        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int y = c.get(Calendar.YEAR);
        // zero-based month, as DatePickerDialog expects
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        year = y;
        month = m;
        day = d;

    }

    /**
     * The car switch shows or hides the car panel. The series and type fields open pickers whose
     * results come back through onActivityResult with request codes 8 and 9.
     */
    private void setListeners() {

        sw_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_car.setVisibility(View.VISIBLE);
                } else {
                    ll_car.setVisibility(View.INVISIBLE);
                }
            }
        });


        et_chexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TravelDetailActivity.this, CarListActivity.class);
                startActivityForResult(intent, 8);

            }
        });

        et_chexing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is opened for a series id, and only a result from the series
                // picker provides that id.
                if (TextUtils.isEmpty(carTypeId)) {
                    Toast.makeText(TravelDetailActivity.this, "请先选择车系", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(TravelDetailActivity.this, CarTypeActivity.class);
                intent.putExtra("typeId", carTypeId);
                startActivityForResult(intent, 9);
            }
        });

    }


    /**
     * A picker result is used only when it returns result code 2; any other code leaves the fields
     * unchanged. A series result also stores the id that the type picker needs.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case 8:
                if (responseCode == 2) {
                    String name = intent.getStringExtra("name");
                    carTypeId = intent.getStringExtra("typeId");
                    et_chexi.setText(name);

                }
                break;

            case 9:
                if (responseCode == 2) {
                    String cartype = intent.getStringExtra("carType");
                    et_chexing.setText(cartype);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, responseCode, intent);

    }

    /**
     * Binds the views here too, so spSex and spAge are set before their adapters are attached. The
     * first option of each spinner, 不限, means any and is left out of the search extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        final String[] sexArray = {"不限", "男", "女"};
        final ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexArray);
        spSex.setAdapter(sexAdapter);
        spSex.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the label rather than the position, because search compares it with 不限
                // and sends the label itself.
                sex = sexArray[position];
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        final String[] ageArray = {"不限", "18-38", "28-48", "38-58", "58以上"};
        final ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ageArray);
        spAge.setAdapter(ageAdapter);
        spAge.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                age = ageArray[arg2];
                arg1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Delivered on the main thread by EventBus. Only a checked group that has a location list
     * replaces the pass-by text, the main address and the route points.
     */
    public void onEventMainThread(LocationGroup group) {
        if (group.isChecked() && null != group.getLocations()) {
            tv_passby.setText(group.getTitle());
            mainAddress = group.getTitle();
            locations = group.getLocations();
        }
    }


    /**
     * Opens a picker at the stored date; a choice earlier than today is rejected with a toast and
     * leaves the text unchanged.
     */
    @OnClick(R.id.tv_date)
    public void saveDate() {

        DatePickerDialog dialog;
        dialog = new DatePickerDialog(TravelDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, so a pick of month 5, day 5 is shown as 6-5,
                // without zero padding. The year, month and day parameters hide the fields of the
                // same name, and those fields are not updated.
                int m = month + 1;
                String time = year + "-" + m + "-" + day ;

                // The picked day keeps the current time of day, because only the date parts are
                // set.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                // Today is cut back to midnight, so a pick of today still counts as later than
                // today's midnight and is accepted; only earlier days are rejected.
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                if(calendar.getTimeInMillis() < today.getTimeInMillis()){
                    Toast.makeText(TravelDetailActivity.this,"请设置正确的日期",Toast.LENGTH_SHORT).show();
                }else {
                    tv_date.setText(year + "-" + m + "-" + day);
                }



            }
        }, year, month, day);   //随后的3个参数是初始化的时间。
        dialog.show();
    }

    /**
     * Checks the form in order: date, days, car details when the switch is on, pass-by text and at
     * least two points. It stops with a toast at the first failure and collects the extras for the
     * discover list on the intent.
     */
    @OnClick(R.id.bt_search)
    public void search() {
        Intent intent = new Intent(TravelDetailActivity.this, ListDiscoverActivity.class);

        final String locationStop = tv_passby.getText().toString();
        final String date = tv_date.getText().toString();
        final String days = et_days.getText().toString();

        final Boolean hasCar = sw_car.isChecked();

        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("date", date);
        } else {
            Toast.makeText(this, "请输入出发时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(days)) {
            intent.putExtra("days", days);
        } else {
            Toast.makeText(this, "请输入预计行程", Toast.LENGTH_SHORT).show();
            return;
        }

        // The companions' sex and age go to the result list, unless any will do.
        if (!"不限".equals(sex)) {
            intent.putExtra("sex", sex);
        }
        if (!"不限".equals(age)) {
            intent.putExtra("age", age);
        }

        // With the switch off the car text is not read, and the fields keep whatever they already
        // held when the details are sent.
        if (hasCar) {
            carSeries = et_chexi.getText().toString();
            carType = et_chexing.getText().toString();
            if (TextUtils.isEmpty(carSeries) || TextUtils.isEmpty(carType)) {

                Toast.makeText(this, "请输入车辆信息", Toast.LENGTH_SHORT).show();
                return;

            } else {
                intent.putExtra("carBrand", carSeries);
                intent.putExtra("carType", carType);
            }
        }


        if (!TextUtils.isEmpty(locationStop)) {

        } else {
            Toast.makeText(this, "请输入途经点", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null != locations && locations.size() > 1) {//至少有2个点

        } else {

            Toast.makeText(this, "请输入出发地和目的地", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a saved line, SaveLineCallback performs the details save and the navigation; the
        // return stops the direct details save below from also running.
        if (null == travelLine) {

            saveTravelLine(new SaveLineCallback(this,days, hasCar, date, intent));
            return;
        }

        // The same details save that SaveLineCallback makes, used here when a line from an earlier
        // search is already held.
        LocationItem start = locations.get(0);
        LocationItem end = locations.get(locations.size() - 1);
        final String currentUId = PreferenceManager.getInstance().getCurrentuserUsrid();
        saveTravelDetail(currentUId,start.getAddress(), start.getLat(), start.getLng(), end.getAddress(), end.getLat(), end.getLng(),
                mainAddress, Integer.parseInt(days), hasCar, travelLine.getSn() + "", date, carSeries, carType, isPeople, isCar,
                new EMValueCallBack<TravelDetails>() {
                    @Override
                    public void onSuccess(TravelDetails savedDetails) {
                        // The saved details go along as the travelDetail extra, and finish removes
                        // this form from the back stack.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("travelDetail", savedDetails);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Toast.makeText(TravelDetailActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * Opens the pass-by editor with the current route points using startActivity; this screen
     * changes its route only through onEventMainThread.
     */
    @OnClick(R.id.tv_passby)
    public void tv_passby() {
        Intent intent = new Intent(TravelDetailActivity.this, PassByPointActivity.class);
        SerializableList serializableList = new SerializableList();
        serializableList.setItems(locations);
        intent.putExtra("listMap", serializableList);
        startActivity(intent);
    }




    private void initData2() {

    }


    /**
     * Sends the details on an IO thread and reports back on the main thread. A stream error
     * becomes onError with code 0 and the throwable's message. A response whose isSuccess is false
     * calls neither callback method, so no toast is shown and the form stays open.
     */
    final void saveTravelDetail(String uuid, String beginAddr, Double beginLat, Double beginLot, String endAddr, Double endLat, Double endLot,
                                String travelAddr, Integer evalDates, Boolean driverCar, String tLineSn, String beginTime, String carSys, String carType,
                                Boolean isFavoriteFriend, Boolean isFavoriteCar,final EMValueCallBack<TravelDetails> callBack) {

        YouYibilingFactory.getYYBLSingeleton().saveTravelDetails(uuid, beginAddr, beginLat, beginLot, endAddr, endLat, endLot,
                travelAddr, evalDates, driverCar, tLineSn, beginTime, carSys, carType, isFavoriteFriend, isFavoriteCar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveTravelDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveTravelDetailResult saveTravelDetailResult) {
                        if (saveTravelDetailResult.isSuccess()) {
                            callBack.onSuccess(saveTravelDetailResult.getObj());
                        }
                    }
                });

    }




    /**
     * Uploads the route points, using the pass-by text as the line title, and passes on either the
     * saved line or the error.
     */
    private void saveTravelLine(EMValueCallBack<TravelLine> callBack) {
        final String lineTitle = tv_passby.getText().toString();

        TravelApiUploader.saveTravelLocations(lineTitle, locations, new EMValueCallBack<SaveLocationLineResult>() {

            @Override
            public void onSuccess(SaveLocationLineResult saveLocationLineResult) {
                TravelLine line = saveLocationLineResult.getObj();
                callBack.onSuccess(line);
            }

            @Override
            public void onError(int i, String s) {
                // The uploader's error code is dropped and 0 is passed on; only the message is
                // kept.
                callBack.onError(0,s);
            }
        });
    }


}
