/*
 * Base fragment that inflates its layout once from the ScreenConfig annotation and keeps that view
 * in rootView across view recreation. It forwards resume and destroy to an optional presenter. It
 * also supplies a loading dialog and Snackbar messages for the LoadingView contract.
 */
package cn.weltanor.linlitravel.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.presenter.BasePresenter;
import cn.weltanor.linlitravel.view.LoadingView;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements LoadingView, View.OnClickListener {
    protected T presenter;
    // 内容布局view
    protected View rootView;
    private ProgressDialog progressDialog;
    protected int layoutId;

    protected abstract void initView(View view);

    /* 让子类设置对应的事件 */
    @Override
    public void onClick(View view) {
    }

    /**
     * 显示Snackbar类型的信息
     *
     * @param info
     */
    protected void showSnackbar(String info) {
        // Anchored on rootView, so messages can be shown only after onCreateView has created it.
        Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showSnackbar(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so on later calls the cached view is returned and
        // initView does not run again.
        if (rootView == null) {
            /**若该类添加了注解***/
            if (this.getClass().isAnnotationPresent(ScreenConfig.class)) {
                ScreenConfig annotation = this.getClass().getAnnotation(ScreenConfig.class);
                layoutId = annotation.contentViewId();
            } else {
                // A subclass without ScreenConfig fails here the first time its view is created.
                throw new RuntimeException("Class must add annotations of ActivityFragmentInitParams.class");
            }
            /**绑定视图***/
            rootView = inflater.inflate(layoutId, container, false); //绑定一个UI,这是Fragment的特殊之处
            initView(rootView);
        }
        // A new dialog is built on every onCreateView for the current activity, even when rootView
        // is reused.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its old container lets the next onCreateView hand it to a
        // new one; a view that still has a parent cannot be added elsewhere.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void showLoading() {
        // progressDialog is created in onCreateView, so this must not be called before that.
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
}
