/*
 * Shows one car's details, passed as the serializable "car" extra, with certification icons driven
 * by the integer extras "isAuth", "isDriving" and "isCar". initView binds the views first, then
 * fills each one whose value is present.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.easeui.bean.entity.UsrCar;

/**
 * @desc 车型详情界面
 */
@ScreenConfig(contentViewId = R.layout.activity_che_xing)
public class CheXingActivity extends BaseActivity {

     /**
      * These are bound by ButterKnife.bind in initView, so they are null until that call.
      */
     @BindView(R.id.tv_chexi)
    TextView tv_chexi;//车系
     @BindView(R.id.tv_che_xing)
    TextView tv_che_xing;//车型
     @BindView(R.id.tv_chepai)
    TextView tv_chepai;//车牌号
     @BindView(R.id.tv_validate)
    TextView tv_validate;//到期日期
     @BindView(R.id.iv_shiming)
    ImageView iv_shiming;//实名认证sign
     @BindView(R.id.iv_jiashizheng)
    ImageView iv_jiashizheng;//驾驶证sign

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        UsrCar car = (UsrCar) getIntent().getSerializableExtra("car");
        // Without a car, only the two icons are marked uncertified; the text views keep their
        // layout defaults.
        if (car==null){
            iv_jiashizheng.setBackgroundResource(R.drawable.ic_no_renzheng_tab);
            iv_shiming.setBackgroundResource(R.drawable.ic_no_renzheng_tab);
            return;
        }
        // A missing flag reads as -1, which, like any value other than 1, counts as not certified.
        int isAuth = getIntent().getIntExtra("isAuth", -1);
        int isDriving = getIntent().getIntExtra("isDriving", -1);
        int isCar = getIntent().getIntExtra("isCar", -1);
        //设置车系
        if (!TextUtils.isEmpty(car.getCarSerie())){
            tv_chexi.setText(car.getCarSerie());
        }
        //设置车型
        if (!TextUtils.isEmpty(car.getCarType())){
            tv_che_xing.setText(car.getCarType());
        }
        if (!TextUtils.isEmpty(car.getCarNo())){//设置车牌号，隐藏倒数第三、第二位
            String carNo = car.getCarNo();

            // Masks the two characters before the last one: for "ABC1234" (length 7) index is 4,
            // giving "ABC1" + "**" + "4" = "ABC1**4".
            int index = carNo.length()-3;
            carNo = carNo.substring(0, index) + "**" + carNo.substring(index + 2);
            tv_chepai.setText(carNo);
        }
        if (car.getValidityDate()!=null) {//设置时间
            // Only the year and month of the validity date are shown.
            tv_validate.setText(TimeFormatter.formatYearMonth(car.getValidityDate().getTime()));
        }
        //设置认证状态图标
        //驾驶证图标
        if (isDriving==1&&isCar==1){
            iv_jiashizheng.setVisibility(View.VISIBLE);
        }else {
            iv_jiashizheng.setBackgroundResource(R.drawable.ic_no_renzheng_tab);
        }
        //实名认证图标
        if (isAuth==1){
            iv_shiming.setVisibility(View.VISIBLE);
        }else {
            iv_shiming.setBackgroundResource(R.drawable.ic_no_renzheng_tab);
        }

    }
}
