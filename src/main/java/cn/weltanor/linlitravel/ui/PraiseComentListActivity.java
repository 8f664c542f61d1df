/*
 * Lists praise and comment entries stored in the local database and lets the user open the related
 * post or delete an entry. initView binds the views and calls loadPraiseComments. That method
 * picks unread entries if there are any and read ones otherwise, builds the adapter on first use,
 * and then reports success to the callback synchronously. The callback attaches the adapter and,
 * unless the "photos" extra is true, adds a footer whose tap swaps in the read entries.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PraiseCommentAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.PositionHolder;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_praise_comment)
public class PraiseComentListActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {

  @BindView(R.id.news_cycleview)
  RecyclerView mRecyclerView;
  @BindView(R.id.title_bar)
  EaseTitleBar titleBar;
  @BindView(R.id.tv_news)
  TextView tv_news;

  /**
   * Stays null when the first load finds no entries. The footer, and with it showReadComments, is
   * only set up once the adapter exists.
   */
  private PraiseCommentAdapter adapter;


  @Override
  protected void initView() {
    // Binds against the content view, so the layout named in ScreenConfig must be in place when
    // initView runs.
    ButterKnife.bind(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    loadPraiseComments(new EMValueCallBack() {
      @Override
      public void onSuccess(Object o) {
        mRecyclerView.setAdapter(adapter);

        // The "more" footer is added only when an adapter exists and the "photos" extra is false or absent.
        if (adapter != null && !PraiseComentListActivity.this.getIntent().getBooleanExtra("photos", false)) {
          final View footer = getLayoutInflater().inflate(R.layout.message_listview_footer, null);
          adapter.setFooterView(footer);
          footer.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showReadComments();
              footer.setVisibility(View.GONE);
            }
          });
        }
      }

      @Override
      public void onError(int i, String s) {

      }
    });
  }

  private void showReadComments() {
    // Replaces the adapter's data with the entries whose read flag is 1 and redraws the whole
    // list.
    List<PraiseComments> praiseComments = YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(1);
    adapter.setData(praiseComments);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void loadPraiseComments(final EMValueCallBack valueCallBack) {
    // Example: with 3 unread entries, those 3 are shown, all are marked read and a
    // PositionHolder(10) event is posted. With none unread but 5 read, the 5 read entries are
    // shown and no event is posted. With neither, tv_news is made visible.
    List<PraiseComments> praiseComments = YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(0);
    if (praiseComments.size() == 0) {
      praiseComments = YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(1);
    } else {
      YouYibilingDBManager.getInstance().setPraiseCommentListReaded();
      EventBus.getDefault().post(new PositionHolder(10));
    }
    if (praiseComments.size() == 0) {
      tv_news.setVisibility(View.VISIBLE);
    } else {
      // Listeners are attached only when the adapter is first created; later loads just replace
      // its data.
      if (adapter == null) {
        adapter = new PraiseCommentAdapter(praiseComments, this);
        adapter.enableItemAnimation();
        mRecyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // The post id comes from the praise entry first, then from the comment entry. If both
            // are missing, the Post is sent with a null id.
            PraiseComments praiseComments = (PraiseComments) adapter.getData().get(position);
            String post_id = null;
            if (praiseComments.getPraiseBbs() != null) {
              post_id = praiseComments.getPraiseBbs().getBbsId();
            } else if (praiseComments.getCommentsBbs() != null) {
              post_id = praiseComments.getCommentsBbs().getBbsId();
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(PraiseComentListActivity.this, PostDetailActivity.class);
            // Only the id is set on the Post sent to PostDetailActivity under the key "post".
            Post post = new Post();
            post.setId(post_id);
            bundle.putSerializable("post", post);
            intent.putExtras(bundle);
            startActivity(intent);
          }
        });
        // final copy of the list for use inside the listener
        final List<PraiseComments> commentList = praiseComments;
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(View view, final int position) {
            final PraiseComments praiseComment = commentList.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(PraiseComentListActivity.this);
            builder.setTitle("提示：")
              .setMessage("是否删除该消息")
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Removes the entry by position from the list captured when the adapter was
                  // built, then deletes the matching comment or praise row by its id. When both
                  // are present, the comment row is the one deleted.
                  commentList.remove(position);
                  CommentsBbs commentsBbs = praiseComment.getCommentsBbs();
                  PraiseBbs praiseBbs = praiseComment.getPraiseBbs();
                  if (commentsBbs != null) {
                    String idPk = commentsBbs.getId();
                    YouYibilingDBManager.getInstance().deleteCommentsBbs(idPk);
                  } else if (praiseBbs != null) {
                    String idPk = praiseBbs.getId();
                    YouYibilingDBManager.getInstance().deletePraiseBbs(idPk);
                  }
                  adapter.notifyDataSetChanged();
                }
              })
              .setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return true;
          }
        });

      } else {
        adapter.setData(praiseComments);
      }
    }
    // Called synchronously whether or not entries were found, so the callback's setAdapter may
    // receive null.
    valueCallBack.onSuccess(null);
  }

  @Override
  public void onLoadMore() {
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
      }
    });
  }


}
