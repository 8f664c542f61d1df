package cn.weltanor.linlitravel.widget.comment;

import android.view.View;

import com.easemob.easeui.bean.entity.CommentsBbs;

/**
 * 说说对外的action接口
 *
 * @说明 用于处理说说的点击、长按事件
 */
public interface CommentActionListener {
    /**
     * @param view  被点击的view
     * @param reply 说说
     * @说明 长按说说评论
     */
    void onReplyLongClick(View view, CommentsBbs reply);

    /**
     * @param view   被点击的view
     * @param userId usr id
     * @说明 点击用户昵称跳转用户信息
     */
    void onUserClick(View view, String userId);

    /**
     * @param view  被点击的view
     * @param reply 说说
     * @说明 点击说说评论
     */
    void onReplyClick(View view, CommentsBbs reply);
}
