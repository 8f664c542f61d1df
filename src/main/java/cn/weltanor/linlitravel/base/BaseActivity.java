/*
 * Base activity that wires common setup. onCreate prepares a loading dialog, reads layout and menu
 * ids from a ScreenConfig annotation, and calls the initView and initData hooks. It then locks
 * portrait orientation and registers the activity in ActivityStack. Lifecycle overrides forward
 * resume and destroy to an optional presenter, report pause and resume to YouYibilingHelper and
 * the Umeng MobclickAgent, and remove the activity from ActivityStack on destroy.
 */
package cn.weltanor.linlitravel.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.presenter.BasePresenter;
import cn.weltanor.linlitravel.utils.InputMethodUtils;
import cn.weltanor.linlitravel.view.LoadingView;

import com.easemob.easeui.controller.EaseUI;
import com.google.android.material.snackbar.Snackbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<T extends  BasePresenter> extends AppCompatActivity implements View.OnClickListener, LoadingView {
    private ProgressDialog progressDialog;
    protected T presenter;
    /**
     * contentViewId and menuId are read from ScreenConfig in onCreate; without the annotation both
     * stay 0 and this class sets no content view.
     */
    protected int contentViewId;
    private int menuId;

    /**
     * 显示Snackbar类型的信息
     *
     * @param info
     */
    protected void showSnackbar(String info) {
        Snackbar.make(getRootView(), info, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @param message
     */
    public void showMessage(String message) {
        showSnackbar(message);
    }

    public void back(View view) {
        finish();
    }

    /* 让子类设置对应的事件 */
    @Override
    public void onClick(View view) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * 设置Android Material界面顶部状态栏的颜色
     */
    @TargetApi(19)
    protected void initStatusBar() {
        // This applies only on API 19 and 20: the status bar is made translucent and tinted with
        // background_main through SystemBarTintManager, while other versions are left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.background_main);
        }
    }

    @Override
    public void showLoading() {
        // progressDialog exists only once onCreate has run; the isShowing check means two calls in
        // a row show the dialog once.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The dialog is created before the initView and initData hooks, so subclasses may call
        // showLoading from them.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        //oncreate中需要加这段代码，在launcher下第二次进入时，直接finish
        if (!this.isTaskRoot()) {
            // An activity that is not its task root but was started by a launcher MAIN intent is
            // finished at once; the early return skips the status bar, layout, hooks and
            // ActivityStack registration for it.
            Intent intent = getIntent();
            String action = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        initStatusBar();
        if (this.getClass().isAnnotationPresent(ScreenConfig.class)) {
            ScreenConfig annotation = this.getClass().getAnnotation(ScreenConfig.class);
            contentViewId = annotation.contentViewId();
            annotation.enableSlidr();
            annotation.hasNavigationView();
            menuId = annotation.menuId();
            annotation.toolbarTitle();
            annotation.toolbarIndicator();
            /**设置内容区域*/
            setContentView(contentViewId);

        }
        // Hooks run after setContentView, so subclasses can look up their views, but before the
        // orientation lock and the ActivityStack push.
        initView();
        initData();

        //设置方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The activity is registered last, after the launcher check, so only activities that
        // completed this setup enter the stack.
        ActivityStack.getInstance().push(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

        InputMethodUtils.fixInputMethodLeak(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当APP已经处理于栈顶了还单击APP启动时将会回调该方法而不会重建
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the pushActivity call made in onResume.
        MobclickAgent.onPause(this);
        YouYibilingHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The EaseUI notifier is reset each time any subclass comes to the foreground.
        EaseUI.getInstance().getNotifier().reset();
        YouYibilingHelper.getInstance().pushActivity(this);
        MobclickAgent.onResume(this);
        if (presenter != null) {
            presenter.onResume();
        }
    }

}
