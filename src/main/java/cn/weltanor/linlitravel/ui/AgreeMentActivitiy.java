/*
 * Shows the user agreement page in a WebView with a progress bar. onCreate inflates the layout and
 * finds both views. setupWebView then starts the load and attaches clients that keep navigation
 * inside the WebView and drive the bar.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

/*
* 查看 用户协议
* */
public class AgreeMentActivitiy extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private void setupWebView(){
        String url = "http://www.app-host.example:8090/app_pav.html";
        webView.loadUrl(url);
        // Links tapped in the page load in this same WebView. Returning true tells the WebView the
        // URL was handled here, so no external browser opens.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // setProgressBarVisibility addresses the window-feature progress bar, which is
                // separate from the layout's progressBar updated on the next line.
                AgreeMentActivitiy.this.setProgressBarVisibility(true);
                progressBar.setProgress(progress);
                // The layout bar is hidden once loading reports 100 percent.
                if (progress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wb_agreement);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        initViews();
        setupWebView();
    }
}
