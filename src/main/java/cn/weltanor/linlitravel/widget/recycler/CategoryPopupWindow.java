/*
 * Drop-down popup that lists SortOption entries in a vertical RecyclerView, each drawn as a badge
 * text view. Tapping an entry makes it the only selected one, clears its badge, reports it to the
 * listener and closes the popup. The popup and its adapter share one item list, so the flags
 * changed on a tap belong to the same objects the adapter shows.
 */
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

public class CategoryPopupWindow extends BasePopupWindow
{
    private CategoryAdapter adapter;
    private List<SortOption> items;
    private OnCategorySelectedListener listener;
    private RecyclerView recyclerView;

    public CategoryPopupWindow(Activity activity, View anchorView)
    {
        super(activity, R.layout.popwindow_home_category, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void createAdapter()
    {
        // recyclerView is already set here because the base constructor calls initViews first. The
        // click listener is attached before setupRecyclerView assigns the adapter, so every holder
        // created afterwards receives it.
        this.adapter = new CategoryAdapter(this.recyclerView);
        this.adapter.setItemClickListener(new ItemClickListener()
        {
            public void onItemClick(ViewGroup parent, View view, int position)
            {
                // The clicked view is the text view registered in initViewHolder. The popup is
                // dismissed after any click, even when no listener is set.
                if ((CategoryPopupWindow.this.listener != null) && (view.getId() == R.id.tv_item_home_category))
                {
                    SortOption option = CategoryPopupWindow.this.adapter.getItem(position);
                    Iterator<SortOption> iterator = CategoryPopupWindow.this.items.iterator();
                    while (iterator.hasNext())
                        iterator.next().selected = false;
                    option.selected = true;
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

    public void onClick(View view)
    {
    }

    protected void setupRecyclerView()
    {
        // vertical, not reversed
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setItems(List<SortOption> items)
    {
        // The adapter keeps this same list, so the click handler iterates over the very objects
        // that getItem returns.
        this.items = items;
        this.adapter.setItems(this.items);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        // The width is set first because getWidth in the offset below reads it. Example: an anchor
        // 400 px wide and a popup 1080 px wide give an x offset of (400 - 1080) / 2 = -340, so the
        // popup's left edge sits 340 px left of the anchor's.
        setWidth(DisplayUtils.getScreenWidth(this.activity));
        // centred horizontally below the anchor
        showAsDropDown(this.anchorView, (this.anchorView.getWidth() - getWidth()) / 2, DisplayUtils.dp2px(this.activity, 10.0F));
    }

    private static class CategoryAdapter extends BaseRecyclerAdapter<SortOption>
    {
        public CategoryAdapter(RecyclerView recyclerView)
        {
            super(recyclerView, R.layout.item_home_category);
        }

        protected void convert(ViewHelper helper, int position, SortOption option)
        {
            TextUtils.isEmpty(option.extra);
            BGABadgeTextView badgeView = (BGABadgeTextView)helper.findView(R.id.tv_item_home_category);
            // Only badged controls the dot; selected is not drawn here.
            if (option.badged)
                badgeView.showCirclePointBadge();
            else
                badgeView.hiddenBadge();
            badgeView.setText(option.label);
        }

        protected void initViewHolder(ViewHelper helper)
        {
            helper.setClickViewId(R.id.tv_item_home_category);
        }
    }

    public static abstract interface OnCategorySelectedListener
    {
        public abstract void onCategorySelected(SortOption option);
    }
}
