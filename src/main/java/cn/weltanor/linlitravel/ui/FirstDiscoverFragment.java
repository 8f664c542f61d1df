/*
 * Shows the discover home page: a grid of entry layouts and an auto-scrolling image banner.
 * onCreateView inflates and binds the layout. onActivityCreated starts the banner request and
 * wires the entries, which are looked up through the host activity. Banner URLs arrive through an
 * Rx request on the io scheduler, are delivered on the main thread, and build the pager in
 * showBanner. autoScrollHandler advances the pager every `scrollDelay` milliseconds, from onResume
 * until onStop, and onDestroyView cancels the pending request.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.ImagePagerAdapter;
import cn.weltanor.linlitravel.widget.CirclePageIndicator;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.FindFirstFragmentScrollImgs;
import com.easemob.easeui.domain.FirstFragmentScrollImgs;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstDiscoverFragment extends Fragment {

    private FragmentActivity activity;
    private CirclePageIndicator indicator;
    private LinearLayout groupActLayout;
    private LinearLayout travelLayout;
    private LinearLayout personalLayout;
    private LinearLayout businessLayout;
    private LinearLayout insuranceLayout;
    private LinearLayout fuelCardLayout;
    private LinearLayout moreLayout;
    private LinearLayout financeLayout;
    ViewPager pager;

    @BindView(R.id.tab_bar) TabLayout tab_layout;
    @BindView(R.id.view_pager) ViewPager view_pager;

    /**
     * Replaced with a new list when a successful banner response arrives. The scroll handler reads
     * its size to know where to wrap.
     */
    private List<String> imageUrls = new ArrayList<String>(5);
    private List<ImageView> dots = new ArrayList<>(5);

    private PageChangeListener pageChangeListener;
    private ImagePagerAdapter pagerAdapter;
    private Subscription scrollImgSubscription;

    /**
     * The auto-scroll interval in milliseconds.
     */
    private int scrollDelay = 3000;
    /**
     * On message 1, the handler moves one page forward and wraps to 0 after the last page, then
     * posts itself again, so a single chain of messages loops until it is removed. For example,
     * with 3 images on page 2, the next index is 3, which equals the count, so it becomes 0.
     */
    private Handler autoScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (imageUrls != null && imageUrls.size() > 0) {
                    int count = imageUrls.size();
                    int index = pager.getCurrentItem() + 1;
                    index = index == count ? 0 : index;
                    pager.setCurrentItem(index, true);
                }
                // It reposts even while the list is empty, so scrolling starts by itself once
                // images have loaded.
                sendEmptyMessageDelayed(1, scrollDelay);
            }
        }
    };

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Every entry is looked up through the activity rather than through this fragment's view, so
     * this runs from onActivityCreated, once the layout is attached.
     */
    private void initView() {
        groupActLayout = (LinearLayout) activity.findViewById(R.id.ll_group_act);
        travelLayout = (LinearLayout) activity.findViewById(R.id.ll_travel);
        personalLayout = (LinearLayout) activity.findViewById(R.id.ll_geren);
        businessLayout = (LinearLayout) activity.findViewById(R.id.ll_zhaoshang);
        insuranceLayout = (LinearLayout) activity.findViewById(R.id.ll_baoxian);
        financeLayout = (LinearLayout) activity.findViewById(R.id.ll_jinrong);
        fuelCardLayout = (LinearLayout) activity.findViewById(R.id.ll_jiayouka);
        moreLayout = (LinearLayout) activity.findViewById(R.id.ll_more);

        //还未实现的界面添加统一提示
        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(activity, "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(activity, "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(activity, "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        financeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(activity, "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        fuelCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(getActivity(), "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(getActivity(), "该功能尚未实现", Toast.LENGTH_SHORT).show();
            }
        });
        // Shows a confirmation dialog. The positive button opens GroupsActivity with two extras
        // flagging public activities, the negative button only dismisses, and a touch outside the
        // dialog cancels it.
        groupActLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示").setMessage("您正在使用的功能尚处于测试阶段，您可以选择").setPositiveButton("尝鲜体验", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent groupIntent = new Intent(getActivity(), GroupsActivity.class);

                        groupIntent.putExtra("is_public_group_act", true);
                        groupIntent.putExtra("is_public_act", "is_public_act");
                        startActivity(groupIntent);
                    }
                }).setNegativeButton("以后体验", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // The travel entry opens DiscoverNewActivity directly, with no prompt.
        travelLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiscoverNewActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadScrollImages() {
        // The request runs on the io scheduler and delivers on the main thread, so the view work
        // in onNext is safe. Errors and completion are ignored, so a failed request leaves the
        // banner unset.
        scrollImgSubscription = YouYibilingFactory.getYYBLSingeleton().findScorllImg().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<FindFirstFragmentScrollImgs>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FindFirstFragmentScrollImgs findFirstFragmentScrollImgs) {
                        // Only successful responses are used. Each row's photo URL is copied in
                        // row order into a new list, which then builds the banner.
                        if (findFirstFragmentScrollImgs.isSuccess()) {
                            imageUrls = new ArrayList<String>();
                            for (int i = 0; i < findFirstFragmentScrollImgs.getRows().size(); i++) {
                                String url = ((FirstFragmentScrollImgs) findFirstFragmentScrollImgs.getRows().get(i)).getPhoUrl();
                                imageUrls.add(url);
                            }
                            showBanner(imageUrls);

                        }
                    }
                });
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // The request result arrives asynchronously on the main thread, after initView has already
        // wired the entries.
        loadScrollImages();
        initView();
        // The tab bar bound from the layout is hidden on this page.
        tab_layout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discover_first, container, false);
        // Binds `tab_layout` and `view_pager` from the inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the request so a late response does not build a banner on a destroyed view.
        if (scrollImgSubscription != null) {
            scrollImgSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Pending scroll messages are removed before posting, so repeated resumes keep a single
        // chain instead of stacking several that would scroll faster.
        autoScrollHandler.removeMessages(1);
        autoScrollHandler.sendEmptyMessageDelayed(1, scrollDelay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the scroll loop while the fragment is not visible.
        autoScrollHandler.removeMessages(1);
    }

    /**
     * Builds a new adapter from `imgs` and finds the pager and indicator through the activity. Two
     * pages on each side are kept alive, and the indicator is attached only after the pager has
     * its adapter.
     */
    private void showBanner(List<String> imgs) {
        pagerAdapter = new ImagePagerAdapter(imgs, activity);
        pager = (ViewPager) activity.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }
}
