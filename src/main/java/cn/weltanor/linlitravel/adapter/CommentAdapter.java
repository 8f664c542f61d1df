/*
 * Binds each comment to a CommentTextView in a recycled row, reusing the view holder kept in the
 * row's tag. Once an action listener has been set, it is passed on to every row that is bound.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.comment.CommentActionListener;
import cn.weltanor.linlitravel.widget.comment.CommentTextView;

import com.easemob.easeui.bean.entity.CommentsBbs;

import java.util.List;

/**
 * 评论
 *
 */
public class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<CommentsBbs> comments;
	private CommentActionListener listener;

	public CommentAdapter(Context context, List<CommentsBbs> data) {
		comments = data;
		inflater = LayoutInflater.from(context);
	}


	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * Rows are not looked up by item or id: getItem returns null and every id is 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        String message = "getView " + position + " " + convertView;
        
        CommentViewHolder holder = null;
        if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_onroad_comment2, null);
			holder = new CommentViewHolder();
			holder.commentView = (CommentTextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);

		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentsBbs item = comments.get(position);
		holder.commentView.setReply(item);
		// With no listener set, a recycled row keeps whatever listener it already had.
		if(listener != null) {
			holder.commentView.setListener(listener);
		}
		return convertView;
	}

	public final class CommentViewHolder
	{
		public CommentTextView commentView;
	}
}
