/*
 * Shows a choice of shop types as five bound rows, of which only the hotel row reacts to taps.
 * initView must bind first, because the binding is what attaches the hotel row's click handler.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_shops_types)
public class ShopsTypesActivity extends BaseActivity {

    @BindView(R.id.ll_hotel)
    LinearLayout ll_hotel;

    @BindView(R.id.ll_roadline)
    LinearLayout ll_roadline;

    @BindView(R.id.ll_rentcar)
    LinearLayout ll_rentcar;

    @BindView(R.id.ll_food)
    LinearLayout ll_food;

    @BindView(R.id.ll_specialgoods)
    LinearLayout ll_specialgoods;


    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    /**
     * Bound to the hotel row's click listener by ShopsTypesActivity_ViewBinding.
     */
    @OnClick(R.id.ll_hotel)
    public void toHotel() {
        Intent intent = new Intent(ShopsTypesActivity.this, ShopAuthActivity.class);
        startActivity(intent);
        // Finishing removes this chooser from the back stack, so pressing back on the auth screen
        // does not return here.
        finish();
    }
}
