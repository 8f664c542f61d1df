/*
 * Connects DriverRenzhengActivity to its layout. The constructor finds each view in source by id,
 * casts it to the field's type and assigns it. It also attaches click listeners to the date text,
 * both images and the OK button, which call saveDate, saveImage1, saveImage2 and submit. unbind
 * undoes this by nulling the fields and detaching the listeners, and because the target is
 * cleared, a second call throws.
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

import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;

public class DriverRenzhengActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private DriverRenzhengActivity target;
    /**
     * Views that got listeners are kept so unbind can detach those listeners later.
     */
    private View viewTvDate;
    private View viewImage1;
    private View viewImage2;
    private View viewButtonOk;

    public DriverRenzhengActivity_ViewBinding(final DriverRenzhengActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and is used in the error report when the view is
        // missing or has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
        // Views with click handlers are found once and then cast, so the field and the listener
        // use the same view object.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'saveDate'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        viewTvDate = view;
        // The debouncing listener filters out repeated rapid clicks, so one tap does not open two
        // date dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveDate();
            }
        });
        target.etCattype = Utils.findRequiredViewAsType(source, R.id.et_cattype, "field 'etCattype'", EditText.class);
        target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
        view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'saveImage1'");
        target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
        viewImage1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveImage1();
            }
        });
        view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'saveImage2'");
        target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
        viewImage2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveImage2();
            }
        });
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", Switch.class);
        view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'submit'");
        target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", FButton.class);
        viewButtonOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        DriverRenzhengActivity target = this.target;
        // Checking and then clearing target means a second unbind fails at once instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etNumber = null;
        target.tvDate = null;
        target.etCattype = null;
        target.etAge = null;
        target.image1 = null;
        target.image2 = null;
        target.switchButton = null;
        target.buttonOk = null;

        // Detaching listeners drops the anonymous listeners' references to the activity held by
        // these views.
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewImage1.setOnClickListener(null);
        viewImage1 = null;
        viewImage2.setOnClickListener(null);
        viewImage2 = null;
        viewButtonOk.setOnClickListener(null);
        viewButtonOk = null;
    }
}
