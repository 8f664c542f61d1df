/*
 * Connects CarRenZhengActivity2's annotated fields and click handlers to its inflated layout. The
 * constructor finds each view by id and casts it into the matching activity field. For clickable
 * views it keeps the view and attaches a listener that forwards to the activity's handler. unbind
 * reverses this: it clears the fields and detaches every listener, so no handler runs afterwards.
 * A binding can be unbound only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class CarRenZhengActivity2_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; it is set to null on unbind, which marks the binding as
   * cleared.
   */
  private CarRenZhengActivity2 target;

  /**
   * A reference is kept only for views that have click handlers, so unbind can detach their
   * listeners; etPlate and switchButton need none.
   */
  private View etBrandView;

  private View etCattypeView;

  private View tvDateView;

  private View image1View;

  private View image2View;

  private View image3View;

  private View image4View;

  private View btUploadView;

  public CarRenZhengActivity2_ViewBinding(final CarRenZhengActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, naming
    // both the field and its handler.
    view = Utils.findRequiredView(source, R.id.et_brand, "field 'etBrand' and method 'selectBrand'");
    target.etBrand = Utils.castView(view, R.id.et_brand, "field 'etBrand'", TextView.class);
    etBrandView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls selectBrand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_cattype, "field 'etCattype' and method 'selectType'");
    target.etCattype = Utils.castView(view, R.id.et_cattype, "field 'etCattype'", TextView.class);
    etCattypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectType();
      }
    });
    // The plate field, like the switch below, only needs a typed lookup; it has no click handler,
    // so no view is kept.
    target.etPlate = Utils.findRequiredViewAsType(source, R.id.et_plate, "field 'etPlate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'saveDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'saveImage1'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    image1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'saveImage2'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'saveImage3'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    image3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.image4, "field 'image4' and method 'saveImage4'");
    target.image4 = Utils.castView(view, R.id.image4, "field 'image4'", ImageView.class);
    image4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage4();
      }
    });
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", Switch.class);
    view = Utils.findRequiredView(source, R.id.bt_upload, "field 'btUpload' and method 'onClick'");
    target.btUpload = Utils.castView(view, R.id.bt_upload, "field 'btUpload'", FButton.class);
    btUploadView = view;
    // Debounced like the others, so a quick double tap on submit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarRenZhengActivity2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout views.
    target.etBrand = null;
    target.etCattype = null;
    target.etPlate = null;
    target.tvDate = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.switchButton = null;
    target.btUpload = null;

    // Removing listeners stops clicks from reaching the activity after unbind.
    etBrandView.setOnClickListener(null);
    etBrandView = null;
    etCattypeView.setOnClickListener(null);
    etCattypeView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
    image4View.setOnClickListener(null);
    image4View = null;
    btUploadView.setOnClickListener(null);
    btUploadView = null;
  }
}
