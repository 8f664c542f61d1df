/*
 * Wires MyTravelActivity's views for ButterKnife. The constructor finds the text field and back
 * image on the given root, failing if a required view is missing. It routes clicks on back and
 * save to the activity's onClick through debouncing listeners. unbind clears those fields and
 * listeners and is meant to run once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class MyTravelActivity_ViewBinding implements Unbinder {
  private MyTravelActivity target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View view2131296783;

  private View view2131297778;

  public MyTravelActivity_ViewBinding(final MyTravelActivity target, View source) {
    this.target = target;

    View view;
    target.etTravel = Utils.findRequiredViewAsType(source, R.id.et_travel, "field 'etTravel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view2131297778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTravelActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTravel = null;
    target.ivBack = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131297778.setOnClickListener(null);
    view2131297778 = null;
  }
}
