/*
 * Hosts a two-page tab screen: a title bar whose left area closes the activity, a query text that
 * opens SearchListDiscoverActivity, and a ViewPager holding HaveGoalFragment and NoGoalFragment
 * tied to a TabLayout. onCreate fills the tab titles before initView builds the adapter, because
 * the adapter receives that same titles list. The tab strip's background switches between tab_left
 * and tab_right to follow the selected page. The activity registers with the default EventBus at
 * the end of initView and unregisters in onDestroy. Events delivered in between can jump to the
 * second page or show a highlight guide over the query text.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.TabFragmentPagerAdapter;
import cn.weltanor.linlitravel.model.RequiredFlag;
import cn.weltanor.linlitravel.model.RetryCount;
import cn.weltanor.linlitravel.utils.GuideLayerComponent;

import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.guideView.Guide;
import com.easemob.easeui.utils.guideView.GuideBuilder;
import com.easemob.easeui.widget.EaseTitleBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverNewActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    EaseTitleBar titleBar;
    TextView queryText;
    Guide guide;
    /**
     * Both lists go to the adapter, so index i in fragments and index i in titles describe the
     * same page.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String > titles = new ArrayList<>();
    private TabFragmentPagerAdapter pagerAdapter;
    String userId;
    private void initView(){
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        queryText = (TextView) findViewById(R.id.tv_query);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);

        fragments.add(new HaveGoalFragment());
        fragments.add(new NoGoalFragment());
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The first argument is the colour of unselected tab text and the second is the colour of
        // the selected tab text.
        tabLayout.setTabTextColors(-10461602, Color.WHITE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Page 0 is selected at start, so the left-hand background is set here to match it before
        // any page change happens.
        tabLayout.setBackgroundResource(R.drawable.tab_left);
        // A zero-height indicator hides the underline, so only the swapped background drawable
        // shows which tab is selected.
        tabLayout.setSelectedTabIndicatorHeight(0);
        if(userId!=null && userId.equals(com.easemob.easeui.utils.PreferenceManager.getInstance().getCurrentuserUsrid())){
            viewPager.setCurrentItem(2);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0)
                    tabLayout.setBackgroundResource(R.drawable.tab_left);
                else
                    tabLayout.setBackgroundResource(R.drawable.tab_right);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        queryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiscoverNewActivity.this, SearchListDiscoverActivity.class);
                startActivity(intent);
            }
        });
        // Registration comes after viewPager and tabLayout are assigned, so an event delivered at
        // once never finds those fields null.
        EventBus.getDefault().register(this);
    }
    /**
     * Keeps the built guide in the guide field. The highlight sits on queryText with overlay alpha
     * 120, corner 15 and padding 3, and touches outside it are not passed through.
     */
    public void showGuide(){
        GuideBuilder builder = new GuideBuilder();

        builder.setTargetView(queryText)
                .setAlpha(120)
                .setHighTargetCorner(15)
                .setHighTargetPadding(3)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }
            @Override
            public void onDismiss() {
            }
        });

        builder.addComponent(new GuideLayerComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_new);
        // These must be added before initView, because the adapter and setTabsFromPagerAdapter
        // read this list to label the tabs.
        titles.add("\u6211\u6709\u76ee\u7684\u5730");
        titles.add("\u6211\u8fd8\u6ca1\u6709\u76ee\u7684\u5730");
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus matches onEventMainThread methods by parameter type and calls them on the main
     * thread. The background is set directly because setCurrentItem does not fire onPageSelected
     * when page 1 is already showing.
     */
    public void onEventMainThread(RequiredFlag flag){
        if(flag.isRequired()){
            viewPager.setCurrentItem(1);
            tabLayout.setBackgroundResource(R.drawable.tab_right);
        }
    }
    public void onEventMainThread(RetryCount retryCount){
        // Only a count of exactly 1 shows the guide, so later retries do not show it again.
        if(retryCount.getRetryCount() == 1){
            showGuide();
        }
    }

}
