/*
 * Shows a shop detail screen: a vertical list of three pictures under an inflated header whose
 * special-dishes line is built from HTML. initView binds the views, sets a LinearLayoutManager and
 * then runs loadData, which only calls loadNews. loadNews creates the adapter, attaches it and
 * adds the header, so the list has content only once initView has run.
 */
package cn.weltanor.linlitravel.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.ShopImageAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;

import com.easemob.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_shop_info_detail)
public class ShopInfoDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;


    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    private ShopImageAdapter newsAdapter;

    @BindView(R.id.tv_news)
    TextView tv_news;

    /**
     * Builds three PhotoItems that all share one fixed remote path, wraps them in ShopImageAdapter
     * with item animation enabled and attaches it to the list.
     */
    private void loadNews() {
        // 加载图片资源
        List<PhotoItem> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoItem item = new PhotoItem();
            item.setPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1505127652953&di=ceefbd8e600db10c2f80916a95eb3e4b&imgtype=0&src=http%3A%2F%2F4493bz.1985t.com%2Fuploads%2Fallimg%2F160531%2F3-160531112220.jpg");
            photos.add(item);
        }

        newsAdapter = new ShopImageAdapter(photos, this);
        newsAdapter.enableItemAnimation();
        mRecyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(newsAdapter);
        // The header is inflated with no parent and handed to the adapter, which places it above
        // the picture rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_shop_info_detail, null);
        newsAdapter.setHeaderView(headerView);

        TextView tvSpecial = (TextView) headerView.findViewById(R.id.tv_special);
        // The label is followed by an opening font tag, so fromHtml renders the formatted dish
        // list in black after the label.
        tvSpecial.setText(Html.fromHtml(String.format("特色菜品  <font color=\"#000000\">%s", "手撕鸡、酱油鸡、深井烧鸭")));
    }
 

    private void loadData() {
        loadNews();
    }

    @Override
    protected void initView() {
        // Binding must come first, because the field mRecyclerView is null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        // 初始化控件


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
