/*
 * Hosts a tabbed pager. initView() binds the views, builds one OnRoadFluentLatestFragment per id
 * from TravelApiUploader.getFragmentIds(), hands each one a map holding its type, and wires those
 * pages to the TabLayout. The right-hand icon opens a dialog that leads either to PublicActivity
 * or to YouYibilingHelper's getVersionCode(). Through EventBus, a PressedFlag jumps back to the
 * first page and answers with a ReadyFlag, and a ToEditVideoEvent opens VideoPlayerActivity.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.TabPagerAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseFragment2;
import cn.weltanor.linlitravel.model.PressedFlag;
import cn.weltanor.linlitravel.model.ReadyFlag;
import cn.weltanor.linlitravel.modules.smallvideo.VideoPlayerActivity;
import cn.weltanor.linlitravel.utils.SerializableMap;

import com.easemob.easeui.event.ToEditVideoEvent;
import com.google.android.material.tabs.TabLayout;
import com.zhy.m.permission.MPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ScreenConfig(contentViewId = R.layout.fragment_main_onroad)
public class OnRoadNewFragment extends BaseFragment2 {
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    private ArrayList<String> tabTitles = new ArrayList<>(4);
    private ArrayList<Fragment> tabFragments = new ArrayList<>(4);
    TabPagerAdapter pagerAdapter;

    /**
     * Because it is static, the page index is shared by every instance and outlives the fragment;
     * it is set to 0 on a PressedFlag and to the scrolled position while swiping.
     */
    public static int currentPage = 0;

    String cpuAbi;

    /**
     * 创建map来装载需要传送数据
     */
    private SerializableMap buildTypeArgs(int type) {
        // For type 3 the result wraps a map with the single entry "type" mapped to 3, which
        // newInstance() receives along with the host activity.
        SerializableMap mData = new SerializableMap();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        mData.setValues(map);
        return mData;
    }

    public List<Integer> tabTypes;

    /**
     * The titles are always the same four, while the number of fragments follows the ids list; the
     * lists are emptied first so a repeat call does not append duplicates.
     */
    private void loadTabs() {
        if (tabTypes != null)
            tabTypes.clear();
        tabTitles.clear();
        tabFragments.clear();

        tabTitles.add("最新");
        tabTitles.add("最热");
        tabTitles.add("目的地攻略");
        tabTitles.add("路线攻略");

        tabTypes = TravelApiUploader.getFragmentIds();

        for (int type : tabTypes) {
            tabFragments.add(OnRoadFluentLatestFragment.newInstance(getActivity(), buildTypeArgs(type)));
        }
    }

    /**
     * 图片，视频选择器
     */
    private void showPublishDialog() {
        LinearLayout dialog_layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.public_dialog, null);
        // show() is called before setContentView() on the window because showing builds the
        // dialog's default layout, which would otherwise replace the custom one.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow()
                .setContentView(dialog_layout);
        RelativeLayout rl_image = dialog_layout.findViewById(R.id.rl_image);
        RelativeLayout rl_video = dialog_layout.findViewById(R.id.rl_video);
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent1 = new Intent(getActivity(), PublicActivity.class);
                startActivity(intent1);
            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                YouYibilingHelper.getInstance()
                        .getVersionCode(getActivity());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering is guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    /**
     * EventBus calls this on the main thread; only a pressed flag resets the pager to the first
     * tab, updates currentPage and posts ReadyFlag(true).
     */
    public void onEventMainThread(PressedFlag flag) {
        if (flag.isPressed()) {
            view_pager.setCurrentItem(0);
            currentPage = 0;
            EventBus.getDefault()
                    .post(new ReadyFlag(true));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go first to MPermissions, which dispatches them to the matching permission
        // callbacks, and then to the normal handling.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        showLoading();

        loadTabs();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        view_pager.setAdapter(pagerAdapter);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so with four
        // tabs no tab fragment is destroyed while swiping.
        view_pager.setOffscreenPageLimit(4);
        pagerAdapter.notifyDataSetChanged();

        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set first.
        tab_layout.setupWithViewPager(view_pager);

        showContent();

        // 1.获取设备CPU架构
        cpuAbi  = android.os.Build.CPU_ABI;
        // 2.判断是否是x86的架构
        if (cpuAbi.contains("x86")) {
        }
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishDialog();
            }
        });

        // 监听viewpager
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, so currentPage follows the
                // leftmost visible page while scrolling instead of waiting for a selection.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onEventMainThread(ToEditVideoEvent event) {
        // The edited video's path is passed to VideoPlayerActivity under the extra "path".
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("path", event.path);
        startActivity(intent);
    }

}
