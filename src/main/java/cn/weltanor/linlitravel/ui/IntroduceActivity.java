/*
 * Shows a feature introduction web page chosen by the current user's type, with a progress dialog
 * that follows the loading. onCreate finds the WebView before loading, so the view exists when
 * loadPage runs. The dialog closes at full progress or when the screen is destroyed.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.utils.PreferenceManager;

/**
 * 功能介绍
 */
public class IntroduceActivity extends BaseActivity{
    private WebView webView;
    private ProgressDialog progressDialog;
    private void loadRoleUrl() {
        // User type "0" gets the first page; any other value gets the second.
        if(PreferenceManager.getInstance().getCurrentuserType().equals("0")){
            loadPage("http://www.service.example/portal/jsp/app/doctor.jsp");
        }else{
            loadPage("http://www.service.example/portal/jsp/app/patient.jsp");
        }
    }

    private void initViews() {
        webView= (WebView) findViewById(R.id.wb_introduce);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.functionintroduce_activity);
        initViews();
        loadRoleUrl();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super keeps the dialog from staying attached to a window that is going
        // away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    private void loadPage(String url) {
        // A new dialog is made for each load, and the field keeps the latest one so onDestroy can
        // dismiss it.
        progressDialog=new ProgressDialog(IntroduceActivity.this);
        progressDialog.setMessage("努力加载中...");
        progressDialog.show();
        progressDialog.setMax(100);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            // Loading every link inside this WebView keeps navigation in the app rather than
            // passing it to a browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, which matches the dialog's max; at 100 the dialog
                // closes.
                progressDialog.setProgress(newProgress);
                if (newProgress==100&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

}
