/*
 * Connects PhoneCheckActivity's fields to views found under a given root view, and wires three of
 * them to the activity's handlers. The code-request button and the next button both call onClick,
 * and the image-code view calls getImgCode. The constructor must run before the activity touches
 * any of these fields. unbind undoes the work once: it clears the fields and detaches the
 * listeners it installed.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

public class PhoneCheckActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private PhoneCheckActivity target;

  /**
   * The three clickable views are kept here so unbind can still remove their listeners after the
   * activity's own fields are cleared.
   */
  private View btnGetyzmView;

  private View btnNextView;

  private View ivImgcodeView;

  public PhoneCheckActivity_ViewBinding(final PhoneCheckActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_user_number = Utils.findRequiredViewAsType(source, R.id.et_user_number, "field 'et_user_number'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.alert_message = Utils.findRequiredViewAsType(source, R.id.alert_message, "field 'alert_message'", TextView.class);
    // A missing id fails here with an IllegalStateException whose message includes this
    // description, so the layout must contain every id bound below.
    view = Utils.findRequiredView(source, R.id.btn_getyzm, "field 'btn_yzm' and method 'onClick'");
    target.btn_yzm = Utils.castView(view, R.id.btn_getyzm, "field 'btn_yzm'", Button.class);
    btnGetyzmView = view;
    // Both buttons share one handler, so onClick has to tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", FButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_imgcode, "field 'iv_imgcode' and method 'getImgCode'");
    target.iv_imgcode = Utils.castView(view, R.id.iv_imgcode, "field 'iv_imgcode'", ImageView.class);
    ivImgcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getImgCode();
      }
    });
    target.et_imgcode = Utils.findRequiredViewAsType(source, R.id.et_imgcode, "field 'et_imgcode'", EditText.class);
  }

  @Override
  public void unbind() {
    PhoneCheckActivity target = this.target;
    // A second call to unbind throws here instead of failing on the view fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.et_user_number = null;
    target.etYzm = null;
    target.alert_message = null;
    target.btn_yzm = null;
    target.btnNext = null;
    target.iv_imgcode = null;
    target.et_imgcode = null;

    btnGetyzmView.setOnClickListener(null);
    btnGetyzmView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivImgcodeView.setOnClickListener(null);
    ivImgcodeView = null;
  }
}
