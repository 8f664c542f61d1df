/*
 * Post list base that installs an inflated item_footer layout as both header and loading view in
 * its constructor, then routes binding by view type.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.widget.PacManRefreshHead;

import com.easemob.easeui.bean.entity.Post;

import java.util.List;

/**
 * Subclasses draw ordinary post rows in convert. The reserved view types are handled here.
 */
public abstract class PostListAdapter extends MultiTypeAdapter<Post> {
    /**
     * Kept for the inflations below; the header and the loading view are separate inflated copies
     * of item_footer.
     */
    LayoutInflater inflater2;
    public PostListAdapter(List<Post> postList,Activity activity) {
        super(R.layout.item_post_list, postList);
        inflater2 = LayoutInflater.from(activity);
        setHeaderView(inflater2.inflate(R.layout.item_footer,null,false));
        setLoadingView(inflater2.inflate(R.layout.item_footer,null,false));

    }
    @Override
    protected void bindItemView(ItemViewHolder holder, Post data, int viewType) {
        // Types 819 and 273 bind nothing, 546 starts the PacManRefreshHead animation found by
        // R.id.pac_man, and every other type goes to the subclass's convert.
        if (viewType == 819){
        }else if(viewType == 273){

        }else if (viewType == 546){
            ((PacManRefreshHead) holder.getView(R.id.pac_man)).startAnimation();
        }else {
            convert(holder,data);
        }
    }

}
