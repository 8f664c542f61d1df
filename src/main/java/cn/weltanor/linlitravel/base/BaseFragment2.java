/*
 * Base for fragments that place a subclass layout inside a shared frame with a loading view and an
 * error view. onCreateView inflates the frame and the layout named by the subclass's ScreenConfig
 * annotation, starts in the loading state, then calls initView. Subclasses switch states with
 * showContent and showLoading, and reload through onRefresh when the error view is tapped.
 */
package cn.weltanor.linlitravel.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.utils.ThrottledClickListener;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment2 extends Fragment {

    private Unbinder unbinder;
    protected RelativeLayout container;
    protected int contentViewId;
    protected View contentView;
    protected View rootView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private AnimationDrawable progressDrawable;
    private CompositeSubscription subscriptions;

    protected abstract void initView(View view);//初始化视图



    protected <T extends View> T findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //加载框架视图
        rootView = inflater.inflate(R.layout.fragment_base, null);
        //加载内容布局视图
        if (contentView == null) {
            //判断当前子类是否存在@ScreenConfig
            if (getClass().isAnnotationPresent(ScreenConfig.class)) {
                //获取注解中的布局Id
                contentViewId =  getClass().getAnnotation(ScreenConfig.class).contentViewId();
                // The container parameter is the parent here, not the field of the same name;
                // passing it gives the content proper layout params, while false keeps it
                // unattached until it is added below.
                contentView = inflater.inflate(contentViewId, container, false);
            }else {
                // A subclass without ScreenConfig has no layout to supply, so view creation fails
                // at once instead of showing an empty frame.
                throw new RuntimeException("Class must add annotations of ActivityFragmentInitParams.class");
            }

        }
        //添加内容布局
        this.container = (RelativeLayout) rootView.findViewById(R.id.container);
        // contentView is kept when the view is destroyed and reused when it is recreated, so it
        // must leave its old parent first, because adding a view that still has a parent throws.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        this.container.addView(contentView);
        //初始化加载中布局
        loadingLayout = findView(R.id.ll_progress_bar);
        ImageView progressBar = findView(R.id.img_progress);
        progressDrawable = (AnimationDrawable) progressBar.getDrawable();
        if (!progressDrawable.isRunning()) {
            //启动动画
            progressDrawable.start();
        }
        //初始化加载失败布局
        errorLayout = findView(R.id.ll_error_refresh);

        //添加失败后重新加载的点击事件
        errorLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //开始加载数据
                showLoading();
                // Loading is shown before onRefresh, so the subclass only has to call showContent
                // once its reload finishes.
                onRefresh();
            }
        });
        contentView.setVisibility(View.GONE);

        // initView runs last, after the frame, content and state views are in place, so subclasses
        // can look them up through findView.
        initView(rootView);

        return rootView;
    }
    /**
     * 失败后重新加载数据刷新UI
     */
    protected void onRefresh() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    protected void onVisible() {
        loadData();
    }

    /**
     * 不可见时回调
     */
    protected void onHidden() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint's current value decides the callback, so each change calls exactly one of
        // onVisible or onHidden.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onHidden();
        }
    }

    protected void showContent() {

        // Each change is applied only when the state differs; afterwards only the content is
        // visible and the animation is stopped.
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }

        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }

        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoading() {

        // The mirror of showContent: the loading view shows with its animation running, while the
        // content and error views are hidden.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (!progressDrawable.isRunning()) {
            progressDrawable.start();
        }

        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }

        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }

    }

}
