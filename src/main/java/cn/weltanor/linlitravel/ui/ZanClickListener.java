/*
 * Starts a praise toggle for a row: the praise layout is disabled so repeated taps cannot send
 * overlapping requests until ZanCallback enables it again, then the fragment sends the post's id
 * with a ZanCallback holding this listener's row state.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.easemob.easeui.bean.entity.Post;

//点赞事件
    class ZanClickListener implements View.OnClickListener {
        final OnRoadAdapter adapter;
        final Post item;
        final View zanLayout;
        final Post post;
        final ItemViewHolder holder;

        ZanClickListener(OnRoadAdapter adapter, View zanLayout, Post post, ItemViewHolder holder, Post item) {
            this.adapter = adapter;
            this.zanLayout = zanLayout;
            this.post = post;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            zanLayout.setEnabled(false);
            adapter.fragment.saveOrDeleteZan(post.getId(), new ZanCallback(this));
        }
    }
