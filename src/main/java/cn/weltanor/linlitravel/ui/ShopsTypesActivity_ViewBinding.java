/*
 * Fills the activity's five row fields from the root view and wires a tap on the hotel row to
 * toHotel; ButterKnife's required lookups throw if an id is missing or of the wrong type. The
 * hotel view is kept in a field so that unbind can detach its listener as well as clearing every
 * row field and the target.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class ShopsTypesActivity_ViewBinding implements Unbinder {
  private ShopsTypesActivity target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View hotelView;

  public ShopsTypesActivity_ViewBinding(ShopsTypesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_hotel, "field 'll_hotel' and method 'toHotel'");
    target.ll_hotel = Utils.castView(view, R.id.ll_hotel, "field 'll_hotel'", LinearLayout.class);
    hotelView = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous one has been
    // handled, so a double tap calls toHotel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHotel();
      }
    });
    target.ll_roadline = Utils.findRequiredViewAsType(source, R.id.ll_roadline, "field 'll_roadline'", LinearLayout.class);
    target.ll_rentcar = Utils.findRequiredViewAsType(source, R.id.ll_rentcar, "field 'll_rentcar'", LinearLayout.class);
    target.ll_food = Utils.findRequiredViewAsType(source, R.id.ll_food, "field 'll_food'", LinearLayout.class);
    target.ll_specialgoods = Utils.findRequiredViewAsType(source, R.id.ll_specialgoods, "field 'll_specialgoods'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopsTypesActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_hotel = null;
    target.ll_roadline = null;
    target.ll_rentcar = null;
    target.ll_food = null;
    target.ll_specialgoods = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // listener.
    hotelView.setOnClickListener(null);
    hotelView = null;
  }
}
