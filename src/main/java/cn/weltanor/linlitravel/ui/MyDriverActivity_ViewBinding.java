/*
 * Binds the views of the driver-details screen to the fields of a MyDriverActivity and wires three
 * clickable views to its methods. The constructor looks each id up in the source view and assigns
 * the result to the activity's field. It attaches click handlers so that tapping image1, image2 or
 * bt_update calls saveImage1, saveImage2 or submit. unbind reverses this by nulling every field
 * and detaching those three listeners, and it may run only once per binding.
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

public class MyDriverActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MyDriverActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners even after the
   * activity's own fields are nulled.
   */
  private View image1View;
  private View image2View;
  private View btUpdateView;

  public MyDriverActivity_ViewBinding(final MyDriverActivity target, View source) {
    this.target = target;

    View view;
    target.tvDrvNo = Utils.findRequiredViewAsType(source, R.id.tv_drvNo, "field 'tvDrvNo'", TextView.class);
    target.tvFirstDate = Utils.findRequiredViewAsType(source, R.id.tv_firstDate, "field 'tvFirstDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.image11 = Utils.findRequiredViewAsType(source, R.id.image11, "field 'image11'", ImageView.class);
    target.image22 = Utils.findRequiredViewAsType(source, R.id.image22, "field 'image22'", ImageView.class);
    // Looked up once as a plain View so the same reference is both cast into the field and given a
    // listener; the description string names the field and method in the error raised when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'saveImage1'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    image1View = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start saveImage1
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'saveImage2'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveImage2();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlDrvNo = Utils.findRequiredViewAsType(source, R.id.rl_drvNo, "field 'rlDrvNo'", RelativeLayout.class);
    target.rlFirstDate = Utils.findRequiredViewAsType(source, R.id.rl_firstDate, "field 'rlFirstDate'", RelativeLayout.class);
    target.rlType = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'submit'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", FButton.class);
    btUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDriverActivity target = this.target;
    // Clearing this.target before nulling the fields is what makes a second unbind call fail here
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDrvNo = null;
    target.tvFirstDate = null;
    target.tvType = null;
    target.tvAge = null;
    target.image11 = null;
    target.image22 = null;
    target.image1 = null;
    target.image2 = null;
    target.tvStatus = null;
    target.rlDrvNo = null;
    target.rlFirstDate = null;
    target.rlType = null;
    target.rlAge = null;
    target.btUpdate = null;
    target.rlStatus = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which capture
    // the activity.
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
  }
}
