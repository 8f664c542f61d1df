/*
 * Opens a post's detail screen when a touch on its photo grid lands outside every cell, which the
 * grid reports as AdapterView.INVALID_POSITION; the whole Post is serialized into the intent under
 * "post".
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import cn.weltanor.linlitravel.widget.MyGridView;

import com.easemob.easeui.bean.entity.Post;

class BlankTouchListener implements MyGridView.OnTouchBlankPositionListener {
    final OnRoadAdapter adapter;
    final Post post;

    BlankTouchListener(OnRoadAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onTouchBlankPosition(int position) {

        // Any valid position is ignored here, so taps on a photo do not open the detail from this
        // listener.
        if(position == AdapterView.INVALID_POSITION ) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(adapter.fragment.getActivity(), PostDetailActivity.class);
            bundle.putSerializable("post",post);
            intent.putExtras(bundle);
            adapter.fragment.startActivity(intent);
        }
    }
}
