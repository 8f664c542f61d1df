/*
 * Opens the personal detail screen for a praiser tapped in a row's name cloud: the tag position
 * indexes the praise list from OnRoadAdapter, and that entry's user id is sent as the "userId"
 * extra.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;

import cn.weltanor.linlitravel.widget.tabview.TagCloudView;

import com.easemob.easeui.bean.entity.PraiseBbs;

import java.util.List;

class TagClickListener implements TagCloudView.OnTagClickListener {
    final OnRoadAdapter adapter;
    final List praiseBbsList;

    TagClickListener(OnRoadAdapter adapter, List list) {
        this.adapter = adapter;
        this.praiseBbsList = list;
    }

    @Override
    public void onTagClick(int position) {
        PraiseBbs praise =  (PraiseBbs) praiseBbsList.get(position);
        String userID = praise.getUsrId();

        Intent intent = new Intent(adapter.fragment.getActivity(),PersonalDetailActivity.class);
        intent.putExtra("userId",userID);
        adapter.fragment.startActivity(intent);
    }
}
