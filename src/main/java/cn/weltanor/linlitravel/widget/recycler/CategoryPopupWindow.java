package cn.weltanor.linlitravel.widget.recycler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.weltanor.linlitravel.R;

import java.util.Iterator;
import java.util.List;

/**
 * Dropdown list of SortOptions. Picking one makes it the only selected option and reports it to
 * the listener.
 */
public class CategoryPopupWindow extends BasePopupWindow
{
    private CategoryAdapter adapter;
    private List<SortOption> items;
    private OnCategorySelectedListener listener;
    private RecyclerView recyclerView;

    public CategoryPopupWindow(Activity paramActivity, View paramView)
    {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        super(paramActivity, R.layout.popwindow_home_category, paramView, -2, -2);
    }

    protected void createAdapter()
    {
        // Called from the superclass constructor after initViews, so recyclerView is already set
        // here.
        this.adapter = new CategoryAdapter(this.recyclerView);
        this.adapter.setItemClickListener(new ItemClickListener()
        {
            public void onItemClick(ViewGroup paramViewGroup, View paramView, int paramInt)
            {
                // Only clicks on the category text select an option. Any click dismisses the
                // popup.
                if ((CategoryPopupWindow.this.listener != null) && (paramView.getId() == R.id.tv_item_home_category))
                {
                    SortOption option = CategoryPopupWindow.this.adapter.getItem(paramInt);
                    // Clears the selection across all items. setItems must have run first, or
                    // items is null here.
                    Iterator<SortOption> iterator = CategoryPopupWindow.this.items.iterator();
                    while (iterator.hasNext())
                        iterator.next().selected = false;
                    option.selected = true;
                    // Choosing an option also clears its badge.
                    option.badged = false;
                    CategoryPopupWindow.this.listener.onCategorySelected(option);
                }
                CategoryPopupWindow.this.dismiss();
            }
        });
    }

    protected void initViews()
    {
        this.recyclerView = ((RecyclerView)findView(R.id.rv_home_category_data));
    }

    public void onClick(View paramView)
    {
    }

    protected void setupRecyclerView()
    {
        // 1 is a vertical orientation, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setItems(List<SortOption> paramList)
    {
        // The adapter holds this same list, so selection flags set on click are visible to both.
        this.items = paramList;
        this.adapter.setItems(this.items);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener paramOnCategorySelectedListener)
    {
        this.listener = paramOnCategorySelectedListener;
    }

    public void show()
    {
        // The width is set first because the x offset below reads getWidth.
        setWidth(DisplayUtils.getScreenWidth(this.activity));
        // centred horizontally below the anchor
        showAsDropDown(this.anchorView, (this.anchorView.getWidth() - getWidth()) / 2, DisplayUtils.dp2px(this.activity, 10.0F));
    }

    private static class CategoryAdapter extends BaseRecyclerAdapter<SortOption>
    {
        public CategoryAdapter(RecyclerView paramRecyclerView)
        {
            super(paramRecyclerView, R.layout.item_home_category);
        }

        protected void convert(ViewHelper paramViewHelper, int paramInt, SortOption paramSortOption)
        {
            TextUtils.isEmpty(paramSortOption.extra);
            BGABadgeTextView badgeView = (BGABadgeTextView)paramViewHelper.findView(R.id.tv_item_home_category);
            if (paramSortOption.badged)
                badgeView.showCirclePointBadge();
            else
                badgeView.hiddenBadge();
            badgeView.setText(paramSortOption.label);
        }

        protected void initViewHolder(ViewHelper paramViewHelper)
        {
            // Rows receive clicks through this text view, and the popup's listener checks for this
            // id.
            paramViewHelper.setClickViewId(R.id.tv_item_home_category);
        }
    }

    public static abstract interface OnCategorySelectedListener
    {
        public abstract void onCategorySelected(SortOption paramSortOption);
    }
}
