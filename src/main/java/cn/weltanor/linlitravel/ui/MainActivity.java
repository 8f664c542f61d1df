package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.Constant;

/**
 * The main screen with the on-road, discover and me tabs. A tab's fragment is made the first time
 * the tab is chosen; the on-road tab comes first, because its pages find their mode through the
 * first fragment of this activity. Started with the "conflict" or "account_removed" extra, the
 * screen signs the user out and starts again from the splash screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * The main screen while it exists, for dialogs shown from outside it; null otherwise.
     */
    public static Context currentContext;

    private static final String TAB_TAG = "main_tab_";
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentContext = this;
        if (signOutIfDisconnected(getIntent())) {
            return;
        }
        // the key that pay passwords are sent under
        YouYibilingHelper.getInstance().fetchRsaPublicKey();
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.rg_main_tabs);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_main_discover) {
                    showTab(1);
                } else if (checkedId == R.id.rb_main_me) {
                    showTab(2);
                } else {
                    showTab(0);
                }
            }
        });
        tabBar.check(R.id.rb_main_onroad);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        signOutIfDisconnected(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentContext == this) {
            currentContext = null;
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < 3; i++) {
            Fragment tab = manager.findFragmentByTag(TAB_TAG + i);
            if (i == index) {
                if (tab == null) {
                    transaction.add(R.id.fl_main_content, createTab(i), TAB_TAG + i);
                } else {
                    transaction.show(tab);
                }
            } else if (tab != null) {
                transaction.hide(tab);
            }
        }
        transaction.commit();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        if (index == 1) {
            return new FirstDiscoverFragment();
        } else if (index == 2) {
            return new MyCenterFragment();
        }
        return new OnRoadNewFragment();
    }

    /**
     * The chat server has dropped this account: it was signed in on another device, or removed.
     * The local session is closed and the app starts again from the splash screen, which leads
     * to the login.
     */
    private boolean signOutIfDisconnected(Intent intent) {
        boolean conflict = intent.getBooleanExtra(Constant.ACCOUNT_CONFLICT, false);
        if (!conflict && !intent.getBooleanExtra(Constant.ACCOUNT_REMOVED, false)) {
            return false;
        }
        Toast.makeText(this, conflict ? R.string.main_account_conflict : R.string.main_account_removed,
                Toast.LENGTH_LONG).show();
        YouYibilingHelper.getInstance().logout(false, null);
        Intent splash = new Intent(this, SplashActivity.class);
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splash);
        finish();
        return true;
    }
}
