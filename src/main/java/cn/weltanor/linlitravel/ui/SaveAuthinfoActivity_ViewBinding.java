/*
 * Wires SaveAuthinfoActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debounced click listeners that forward taps
 * on image1, image2 and bt_next to onClick, onClick2 and next. The three clickable views are kept
 * so that unbind() can detach their listeners after nulling the activity's fields.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class SaveAuthinfoActivity_ViewBinding implements Unbinder {
  private SaveAuthinfoActivity target;

  /**
   * Held only so unbind() can remove the listeners set on these views.
   */
  private View image1View;
  private View image2View;
  private View nextButtonView;

  public SaveAuthinfoActivity_ViewBinding(final SaveAuthinfoActivity target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'onClick'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    image1View = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not open the
    // gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'onClick2'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'next'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", FButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    SaveAuthinfoActivity target = this.target;
    // A second call to unbind() throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_idcard = null;
    target.image1 = null;
    target.image2 = null;
    target.rlStatus = null;
    target.tvStatus = null;
    target.btNext = null;

    // The listeners reference the activity, so removing them, along with nulling the fields, stops
    // these views from keeping it reachable.
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
