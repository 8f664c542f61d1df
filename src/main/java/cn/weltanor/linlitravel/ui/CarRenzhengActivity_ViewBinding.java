/*
 * Looks up the activity's views by id and routes clicks on tv_date and bt_upload to saveDate and
 * onClick. Those two views are kept so unbind can remove their listeners. unbind nulls every bound
 * field and clears both listeners; calling it a second time throws, because target has already
 * been cleared.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class CarRenzhengActivity_ViewBinding implements Unbinder {
  private CarRenzhengActivity target;

  private View tvDateView;

  private View btUploadView;

  public CarRenzhengActivity_ViewBinding(final CarRenzhengActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", EditText.class);
    target.etCattype = Utils.findRequiredViewAsType(source, R.id.et_cattype, "field 'etCattype'", EditText.class);
    target.etPlate = Utils.findRequiredViewAsType(source, R.id.et_plate, "field 'etPlate'", EditText.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'saveDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap opens one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_upload, "field 'bt_upload' and method 'onClick'");
    target.bt_upload = Utils.castView(view, R.id.bt_upload, "field 'bt_upload'", Button.class);
    btUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.btn_ing = Utils.findRequiredViewAsType(source, R.id.btn_ing, "field 'btn_ing'", Button.class);
  }

  @Override
  public void unbind() {
    CarRenzhengActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etBrand = null;
    target.etCattype = null;
    target.etPlate = null;
    target.switchButton = null;
    target.tvDate = null;
    target.bt_upload = null;
    target.btn_ing = null;

    // The stored views are needed here because the activity's own fields were nulled just above.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    btUploadView.setOnClickListener(null);
    btUploadView = null;
  }
}
