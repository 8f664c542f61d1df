/*
 * Binds the views of the phone-binding screen into BindPhoneActivity's fields. Clicks on the next
 * button, the image-code image and both code-request buttons all go to the activity's single
 * onClick(View), which has to tell them apart by the clicked view. The constructor must run once
 * with the inflated layout as source. unbind then drops every field and listener and clears
 * target, so a second unbind throws. Each clickable view is also kept in its own field so its
 * listener can be removed later.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Held only so unbind can detach the click listener; the other three view fields follow the same
   * pattern.
   */
  private View viewBtnNext;

  private View viewIvImgcode;

  private View viewBtnGetyzmOld;

  private View viewBtnGetyzm;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, so a layout change fails here at bind time rather than later with a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    // The view is looked up once and reused for both the typed field and the listener, so both
    // point at the same widget.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", FButton.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.et_imgcode = Utils.findRequiredViewAsType(source, R.id.et_imgcode, "field 'et_imgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_imgcode, "field 'iv_imgcode' and method 'onClick'");
    target.iv_imgcode = Utils.castView(view, R.id.iv_imgcode, "field 'iv_imgcode'", ImageView.class);
    viewIvImgcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.et_yzm_old = Utils.findRequiredViewAsType(source, R.id.et_yzm_old, "field 'et_yzm_old'", EditText.class);
    target.ll_yzm_old = Utils.findRequiredViewAsType(source, R.id.ll_yzm_old, "field 'll_yzm_old'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_getyzm_old, "field 'btn_getyzm_old' and method 'onClick'");
    target.btn_getyzm_old = Utils.castView(view, R.id.btn_getyzm_old, "field 'btn_getyzm_old'", Button.class);
    viewBtnGetyzmOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getyzm, "field 'btn_getyzm' and method 'onClick'");
    target.btn_getyzm = Utils.castView(view, R.id.btn_getyzm, "field 'btn_getyzm'", Button.class);
    viewBtnGetyzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etTel = null;
    target.etYzm = null;
    target.btnNext = null;
    target.et_imgcode = null;
    target.iv_imgcode = null;
    target.et_yzm_old = null;
    target.ll_yzm_old = null;
    target.btn_getyzm_old = null;
    target.btn_getyzm = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through these views.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvImgcode.setOnClickListener(null);
    viewIvImgcode = null;
    viewBtnGetyzmOld.setOnClickListener(null);
    viewBtnGetyzmOld = null;
    viewBtnGetyzm.setOnClickListener(null);
    viewBtnGetyzm = null;
  }
}
