/*
 * Shows a user's own posts as rows with an optional thumbnail and an expandable text, and routes
 * taps on a row to a detail screen, a group activity or a serial list. getView picks the thumbnail
 * from the first picture, a video cover or nothing, URL-decodes the message, and chooses the text
 * mode from the serial-line id and the source reference id. Each bind installs a new
 * PostItemClickListener that holds the post and the row's holder. Its long press opens a
 * copy-and-collect dialog whose delete choice calls deletePost, and a successful result removes
 * the post from the shared list and redraws the rows.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.callback.PositionListener;
import cn.weltanor.linlitravel.ui.GroupActivityDetailActivity;
import cn.weltanor.linlitravel.ui.PostDetailActivity;
import cn.weltanor.linlitravel.ui.SerialPostListActivity;
import cn.weltanor.linlitravel.widget.ExpandTextViewTo;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteLineResult;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import rx.Subscriber;

/**
 * 我的发言
 *
 */
public class PostAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is used directly, so deletions remove posts from it.
	 */
	List<Post> posts;

	/**
	 * Recomputed on every bind, so they describe only the post currently being bound.
	 */
	private boolean hasBbsLine;
	private boolean hasSourceRef;
	Context context;
	public PostAdapter(Context c, List<Post> data) {

		this.posts = data;

		inflater = LayoutInflater.from(c);
		context = c;

	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		String message = "getView " + position + " " + convertView;

		PostViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_sub_photo, null);
			holder = new PostViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.contentView = (ExpandTextViewTo) convertView.findViewById(R.id.tv_content);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}
		final Post post = posts.get(position);
		hasBbsLine = false;
		hasSourceRef = false;
		if(!TextUtils.isEmpty(post.getBbsLineId())) {
			hasBbsLine = true;
		} else {
			hasBbsLine = false;
		}
		if(!TextUtils.isEmpty(post.getSourceRefId())) {
			hasSourceRef = true;
		} else {
			hasSourceRef = false;
		}
		final List<PostPicture> pictures = post.getPhotosBbsList() ;
		// Pictures take precedence over video. Three pictures show the first picture's medium-size
		// image with the label 共3张, and the video icon is hidden.
		if( pictures != null && pictures.size() > 0){
			holder.photoLayout.setVisibility(View.VISIBLE);
			holder.photoView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.GONE);
			holder.countView.setText("共" + pictures.size() + "张");
			String url = "http://www.app-server.example:8090//middle/" + pictures.get(0).getPhoUrl();
			com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(url);
			request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
			request.error(R.drawable.ic_fail);
			request.dontAnimate();
			request.into(holder.photoView);
		}else if(post.getBbsType() != null && post.getBbsType() == 1 && post.getMediaInfo() != null) {
			holder.photoLayout.setVisibility( View.VISIBLE);
			holder.videoIcon.setVisibility(View.VISIBLE);
			holder.photoView.setVisibility( View.VISIBLE);
			holder.countView.setVisibility( View.VISIBLE);
			// 显示视频封面
			String imgUrl = "http://www.app-server.example:8090//src/" + post.getMediaInfo().getFrontImgurl();
			com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(imgUrl);
			request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
			request.error(R.drawable.ic_fail);
			request.dontAnimate();
			request.into(holder.photoView);
			holder.countView.setText("视频");
		} else {
			holder.photoView.setVisibility( View.GONE);
			holder.countView.setVisibility( View.GONE);
			holder.videoIcon.setVisibility( View.GONE);
			holder.photoLayout.setVisibility( View.GONE);
		}

		// 我的发言
		try {
			// The message is stored URL-encoded; decoding it as UTF-8 also turns any plus signs
			// into spaces.
			String comment = URLDecoder.decode(post.getUsrMsg(), "UTF-8");
			try {
				EaseSmileUtils.getSmiledText(context, comment.trim());
				// 可能包含系列帖
				if (hasBbsLine) {
					// A serial-line id wins over a source reference id when a post has both.
					holder.contentView
							.setContent(hasBbsLine, comment);
				} else if (hasSourceRef) {
					// 可能是群活动动态
					holder.contentView.setGroupAct(true);
					holder.contentView.setContent(false,
							comment);
				} else {
					// 普通动态
					holder.contentView.setContent(false, comment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String sourceRefId = post.getSourceRefId();
		// Replaced on every bind, so a recycled holder is always paired with the post it now
		// shows.
		holder.contentView.setListener(new PostItemClickListener(this, post, sourceRefId, holder, position));
		return convertView;
	}

	public final class PostViewHolder {
		public ImageView photoView;
		public ExpandTextViewTo contentView;
		public TextView countView;
		public ImageView videoIcon;
		public RelativeLayout photoLayout;
	}

	/**
	 * Captures the adapter, post and holder at bind time, and carries all navigation and deletion
	 * for one row.
	 */
	class PostItemClickListener implements ExpandTextViewTo.ExpandClickListener {

		final PostAdapter adapter;
		final Post post;
		final String sourceRefId;
		final PostViewHolder holder;
		final int position;

		PostItemClickListener(PostAdapter postAdapter, Post post, String sourceRefId, PostViewHolder holder, int position) {
			this.adapter = postAdapter;
			this.post = post;
			this.sourceRefId = sourceRefId;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onGroupActClick(View view) {
			adapter.openGroupActivity(sourceRefId, post.getId());
		}

		@Override
		public void onLongClick(View view) {
			// Reads the text currently displayed rather than the raw message, so the copied and
			// collected content is the decoded text as shown.
			String content = holder.contentView.getText().toString();
			CollectInfo collectInfo = new CollectInfo();
			collectInfo.setCollectType(0);
			collectInfo.setType(0);
			collectInfo.setContent(content );
			collectInfo.setNickName(post.getUsrName());
			collectInfo.setMsgUserId(post.getUsrId());
			// Dialog choices come back through DeleteMenuListener, and only the delete choice is
			// acted on.
			YouYibilingHelper.getInstance().showCopyCollectDialog(adapter.context, content, 4, collectInfo, new DeleteMenuListener(this));
		}

		@Override
		public void onNormalClick(View view) {
			// A post tied to a group activity opens that activity with the post id. Any other post
			// opens the post detail screen, with the whole Post passed as a Serializable extra.
			if(!TextUtils.isEmpty(post.getSourceRefId())) {
				Intent intent = new Intent(adapter.context, GroupActivityDetailActivity.class);
				intent.putExtra("id", sourceRefId);
				intent.putExtra("post_actId", post.getId());  // posId
				adapter.context.startActivity(intent);
			} else {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(adapter.context, PostDetailActivity.class);
				bundle.putSerializable("post", post);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
			}
		}

		@Override
		public void onSerialClick(View view) {
			Intent intent = new Intent(adapter.context, SerialPostListActivity.class);
			intent.putExtra("bbsLineId", post.getBbsLineId());
			adapter.context.startActivity(intent);
		}

		class DeleteMenuListener implements PositionListener {

			final PostItemClickListener listener;

			DeleteMenuListener(PostItemClickListener listener) {
				this.listener = listener;
			}

			@Override
			public void onPositionChanged(int selectedPosition) {
				// Other menu choices are ignored; the current user's id is read from stored
				// preferences.
				if (selectedPosition == CollectInfo.TAB_DELETE) {
					String userId = PreferenceManager.getInstance()
							.getCurrentuserUsrid();
					// 删除我的发言
					adapter.deletePost(userId, post.getId(), new DeletePostCallback(this));
				}
			}

			class DeletePostCallback implements EMValueCallBack<Boolean> {

				final DeleteMenuListener menuListener;

				DeletePostCallback(DeleteMenuListener menuListener) {
					this.menuListener = menuListener;
				}

				@Override
				public void onSuccess(Boolean value) {
					// Removes the post itself rather than the index captured at bind time, so
					// the list may change while the delete request is pending.
					listener.adapter.posts.remove(listener.post);
					listener.adapter.notifyDataSetChanged();
				}

				/**
				 * A failed delete leaves the list unchanged.
				 */
				@Override
				public void onError(int error, String errorMsg) {

				}
			}

		}

	}

	/**
	 * Sends the delete request on the IO scheduler and delivers results on the main thread, so the
	 * callback can change the adapter directly. Only a result reporting success calls onSuccess.
	 * An unsuccessful result reaches neither callback method, and a thrown error is passed on with
	 * code 0 and its message.
	 */
	final void deletePost(String usrId, String posId, final EMValueCallBack<Boolean> callBack) {
		YouYibilingFactory.getYYBLSingeleton().deletePost(usrId, posId)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DeleteLineResult>() {
					@Override
					public void onNext(DeleteLineResult result) {
						if (result.isSuccess()) {
							callBack.onSuccess(true);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						callBack.onError(0, throwable.getMessage());
					}

					@Override
					public void onCompleted() {

					}
				});
	}


	/**
	 * Uses the same extras as the group-activity branch of onNormalClick: the source reference
	 * under id and the post id under post_actId.
	 */
	final void openGroupActivity(String sourceRefId, String bbsId) {
		Intent intent = new Intent(context, GroupActivityDetailActivity.class);
		intent.putExtra("id", sourceRefId);
		intent.putExtra("post_actId", bbsId);  // posId
		context.startActivity(intent);
	}

}
