/*
 * Binds TravelDetailActivity's views and click handlers by resource id. Each required view is
 * looked up in the source view and cast to the type of its field. The pass-by, date and search
 * views get debounced click listeners that call tv_passby, saveDate and search. Those three views
 * are also kept so that unbind can detach their listeners after nulling each bound field, and a
 * second unbind throws.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class TravelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private TravelDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTvPassby;

  private View viewTvDate;

  private View viewBtSearch;

  public TravelDetailActivity_ViewBinding(final TravelDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names both
    // the field and the method in the error.
    view = Utils.findRequiredView(source, R.id.tv_passby, "field 'tv_passby' and method 'tv_passby'");
    target.tv_passby = Utils.castView(view, R.id.tv_passby, "field 'tv_passby'", TextView.class);
    viewTvPassby = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // this one, so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_passby();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'saveDate'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDate();
      }
    });
    target.et_days = Utils.findRequiredViewAsType(source, R.id.et_days, "field 'et_days'", EditText.class);
    target.ll_car = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'll_car'", LinearLayout.class);
    target.sw_car = Utils.findRequiredViewAsType(source, R.id.sw_car, "field 'sw_car'", SwitchCompat.class);
    target.et_chexi = Utils.findRequiredViewAsType(source, R.id.et_chexi, "field 'et_chexi'", TextView.class);
    target.et_chexing = Utils.findRequiredViewAsType(source, R.id.et_chexing, "field 'et_chexing'", TextView.class);
    target.tvCarbrand = Utils.findRequiredViewAsType(source, R.id.tv_carbrand, "field 'tvCarbrand'", EditText.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", EditText.class);
    target.spSex = Utils.findRequiredViewAsType(source, R.id.sp_sex, "field 'spSex'", Spinner.class);
    target.spAge = Utils.findRequiredViewAsType(source, R.id.sp_age, "field 'spAge'", Spinner.class);
    // The search button has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.bt_search, "method 'search'");
    viewBtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    TravelDetailActivity target = this.target;
    // A second unbind fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_passby = null;
    target.tv_date = null;
    target.et_days = null;
    target.ll_car = null;
    target.sw_car = null;
    target.et_chexi = null;
    target.et_chexing = null;
    target.tvCarbrand = null;
    target.tvCartype = null;
    target.spSex = null;
    target.spAge = null;

    // Removing the listeners stops the views from holding the activity through the handlers.
    viewTvPassby.setOnClickListener(null);
    viewTvPassby = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewBtSearch.setOnClickListener(null);
    viewBtSearch = null;
  }
}
