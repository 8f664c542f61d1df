/*
 * Shows the app's about screen. onCreate sets the layout, makes the title bar's left part close
 * the screen and writes the build's version name into the version text. onClick sends each row to
 * its target: the rating row to this package's store page, and the introduction and agreement rows
 * to their screens. Any other id shows a short toast.
 */
package cn.weltanor.linlitravel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.weltanor.linlitravel.BuildConfig;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.widget.EaseTitleBar;

/**
 * About the app: its version, the app store page for a new version or a rating, the feature
 * introduction and the user agreement.
 */
public class AboutActivity extends BaseActivity {
    EaseTitleBar titleBar;
    TextView tvVersion;
    TextView tv_new_version;
    RelativeLayout rlScore;
    RelativeLayout rlIntroduce;
    RelativeLayout rlOpinion;
    RelativeLayout rl_primacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The string resource is a format string, and the version name is its argument.
        tvVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    /**
     * Opens this app's page in the app store; without a store app a toast says so.
     */
    void toMarket() {
        try {
            // The market: scheme is resolved by whatever store app is installed, and
            // getPackageName points it at this app's own page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.about_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_score:
                toMarket();
                break;
            case R.id.rl_introduce:
                startActivity(new Intent(this, IntroduceActivity.class));
                break;
            case R.id.rl_primacy:
                startActivity(new Intent(this, AgreeMentActivitiy.class));
                break;
            default:
                // Any view id not listed above ends here.
                Toast.makeText(this, "该功能尚未实现", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
