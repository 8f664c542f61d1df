/*
 * Binds `MyCarActivity`'s fields to views in a source hierarchy and routes clicks on four of those
 * views to the activity's methods, then undoes both in `unbind`. The constructor resolves each
 * view by resource id and assigns it to the target. It keeps the four clickable views in its own
 * fields so `unbind` can later detach their listeners. `unbind` may run only once per instance,
 * because it clears `target`, which is also its guard.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class MyCarActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in `unbind`; a null here means the bindings were already cleared, so a second `unbind`
   * throws.
   */
  private MyCarActivity target;

  /**
   * Kept only so `unbind` can remove this view's listener; the activity's `image3` field is
   * cleared separately.
   */
  private View viewImage3;

  private View viewImage4;

  private View viewBtUpdate;

  private View viewIvBack;

  public MyCarActivity_ViewBinding(final MyCarActivity target, View source) {
    this.target = target;

    View view;
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvCattype = Utils.findRequiredViewAsType(source, R.id.tv_cattype, "field 'tvCattype'", TextView.class);
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    // The view is looked up once and then cast, because it both fills a field and receives a
    // listener. The description names both, for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'saveImage3'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    viewImage3 = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap calls `saveImage3` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.image4, "field 'image4' and method 'saveImage4'");
    target.image4 = Utils.castView(view, R.id.image4, "field 'image4'", ImageView.class);
    viewImage4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage4();
      }
    });
    // This view calls the activity's no-argument `onClick`, while `iv_back` below calls the
    // `onClick(View)` overload.
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onClick'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", FButton.class);
    viewBtUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlBrand = Utils.findRequiredViewAsType(source, R.id.rl_brand, "field 'rlBrand'", RelativeLayout.class);
    target.rlCattype = Utils.findRequiredViewAsType(source, R.id.rl_cattype, "field 'rlCattype'", RelativeLayout.class);
    target.rlPlate = Utils.findRequiredViewAsType(source, R.id.rl_plate, "field 'rlPlate'", RelativeLayout.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    // `iv_back` fills no field on the activity; only its listener is bound, so `unbind` has just
    // `viewIvBack` to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyCarActivity target = this.target;
    // Reading `target` into a local and nulling the field first makes any repeat call fail here,
    // before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrand = null;
    target.tvCattype = null;
    target.tvPlate = null;
    target.tvDate = null;
    target.textView8 = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.btUpdate = null;
    target.tvStatus = null;
    target.rlBrand = null;
    target.rlCattype = null;
    target.rlPlate = null;
    target.rlDate = null;
    target.rlStatus = null;

    // Removing each listener drops the anonymous class that holds the activity, so these views no
    // longer reach it after unbinding.
    viewImage3.setOnClickListener(null);
    viewImage3 = null;
    viewImage4.setOnClickListener(null);
    viewImage4 = null;
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
