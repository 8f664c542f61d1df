/*
 * Startup screen that stores the app version code and then sends the user on, finishing itself. A
 * logged-in user goes to MainActivity, after chat data is loaded and the current user is fetched
 * and cached under "me"; MainActivity opens whether the fetch succeeds or fails. Anyone else goes
 * to FirstLoginOrRegisterActivity. It also sets up a five-page image pager with a circle
 * indicator, and the start button appears once the last page scrolls into view.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.widget.CirclePageIndicator;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;

public class WelcomeActivity extends FragmentActivity {

    // 引导页图片资源
    private static final int[] GUIDE_IMAGES = {R.drawable.welcom0,
            R.drawable.welcom1, R.drawable.welcom2, R.drawable.welcom3,R.drawable.welcom4};

    // 底部小点
    private CirclePageIndicator indicator;
    // 页面切换监听
    private GuidePageChangeListener pageChangeListener;
    private Button startButton;  // 进入体验按钮


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.welcome_main);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(
                getSupportFragmentManager());
        pageChangeListener = new GuidePageChangeListener();
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
        startButton = (Button) findViewById(R.id.btn_start);
        boolean isLogined = YouYibilingHelper.getInstance().isLoggedIn();
        String versionCode =  YouYibilingHelper.getInstance().getVersionCode(this);
        PreferenceManager.getInstance().setVersioncode(versionCode);
        // startActivity and finish do not end onCreate, so the pager setup below still runs on
        // both branches.
        if (isLogined) {

            // 初始化聊天环境
            if (PreferenceManager.getInstance().getCurrentuserUsrid() != null) {
                YouYibilingHelper.getInstance().initConnectionListeners();
                YouYibilingHelper.getInstance().registerContactAndGroupListeners();
            }

            // 加载群组和会话
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();

            // Both outcomes open MainActivity and finish this screen; only a successful fetch
            // writes the cache. With an empty id the callback runs synchronously, inside
            // loadCurrentUser.
            loadCurrentUser(new EMValueCallBack<GenernalUser>() {
                @Override
                public void onSuccess(GenernalUser value) {
                    ACache cache = ACache.get(WelcomeActivity.this);
                    // Caches the fetched user under the key "me".
                    cache.put("me", value);
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(int error, String errorMsg) {
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            // 未登录
            Intent intent = new Intent(this,FirstLoginOrRegisterActivity.class);
            startActivity(intent);
            finish();
        }


        // Runs even after finish has been requested, because finish only schedules the activity to
        // close.
        vp.setAdapter(pagerAdapter);
        indicator.setViewPager(vp);
        indicator.setOnPageChangeListener(pageChangeListener);
    }

    private void loadCurrentUser(final EMValueCallBack<GenernalUser> callBack) {

        // A null or empty stored id fails at once with code 0 and makes no fetch. Fetch errors are
        // passed on with code 0 and the original message.
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCurrentuserUsrid())) {
            callBack.onError(0, "id为空");
            return;
        }
         YouYibilingHelper.getInstance().fetchUserInfo(PreferenceManager.getInstance().getCurrentuserUsrid(), new EMValueCallBack<GenernalUser>() {
            @Override
            public void onSuccess(GenernalUser value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(0, errorMsg);
            }
        });
    }

    /**
     * Takes its page index through the constructor, and SuppressLint silences the lint rule about
     * fragment constructors. The index must lie in 0..4, the range of GUIDE_IMAGES.
     */
    @SuppressLint("ValidFragment")
    public static class GuideFragment extends Fragment {
        private int position;

        public GuideFragment(int position) {
            super();
            this.position = position;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // Set as the background, so the image stretches to fill the match-parent view.
            imageView.setBackgroundResource(GUIDE_IMAGES[position]);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    }

    /**
     * Reports one page per entry in GUIDE_IMAGES, which is five, and builds a new GuideFragment
     * for each position it is asked for.
     */
    public class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return new GuideFragment(position);
        }
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the index of the leftmost visible page during a scroll, and 4 is the last
            // index of the five images. The button is shown the first time that page appears and
            // is never hidden again. This literal must stay equal to GUIDE_IMAGES.length - 1.
            if (arg0 == 4) {
                startButton.setVisibility(View.VISIBLE);
                startButton.setEnabled(true);
            }
        }

        @Override
        public void onPageSelected(int arg0) {

        }

    }
}
