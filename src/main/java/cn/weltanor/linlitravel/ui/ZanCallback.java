/*
 * Applies the result of a praise toggle to a feed row and its Post. On success it reads the iv_zan
 * tag set by OnRoadAdapter: "yes" means the praise was removed, so icon, tag, count, colour and
 * praise id are reset and the user's entry leaves the praiser list; otherwise the reverse is
 * applied and the returned praise, if any, is appended. Either way the praise layout, disabled by
 * ZanClickListener, is enabled again and the feed refreshes.
 */
package cn.weltanor.linlitravel.ui;

import androidx.appcompat.content.res.AppCompatResources;

import cn.weltanor.linlitravel.R;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;

import java.util.List;

class ZanCallback implements EMValueCallBack<SaveOrDeleteZanResult> {
    final ZanClickListener listener;

    ZanCallback(ZanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SaveOrDeleteZanResult result) {
        // The tag, not the Post, decides the direction, so it must match what the row shows;
        // OnRoadAdapter sets it on every bind.
        if(listener.holder.getView(R.id.iv_zan).getTag(R.id.tag_second).equals("yes"))
        {
            listener.holder.setImageResource(R.id.iv_zan, R.drawable.ic_zan_no);
            listener.holder.getView(R.id.iv_zan).setTag(R.id.tag_second, "no");
            listener.item.setPraiseTotal(listener.item.getPraiseTotal() - 1);
            listener.item.setCurrUsrPraiseBbsId(null);
            listener.holder.setText(R.id.tv_zan, "" + listener.item.getPraiseTotal());
            listener.holder.setTextColor(R.id.tv_zan, AppCompatResources.getColorStateList(listener.adapter.fragment.getActivity(), R.color.gray_normal).getDefaultColor());
            List<PraiseBbs> praiseList = listener.item.getPraiseBbsList();
            listener.adapter.fragment.removeOwnPraise(praiseList);
            listener.item.setPraiseBbsList(praiseList);
        } else
        {
            listener.holder.setImageResource(R.id.iv_zan, R.drawable.ic_zan_yes);
            listener.holder.getView(R.id.iv_zan).setTag(R.id.tag_second, "yes");
            // Only non-null matters here: OnRoadAdapter checks getCurrUsrPraiseBbsId against null,
            // so this placeholder marks the post as praised.
            listener.item.setCurrUsrPraiseBbsId("id");
            listener.item.setPraiseTotal(listener.item.getPraiseTotal() + 1);
            listener.holder.setText(R.id.tv_zan, "" + listener.item.getPraiseTotal());
            listener.holder.setTextColor(R.id.tv_zan, AppCompatResources.getColorStateList(listener.adapter.fragment.getActivity(), R.color.background_main).getDefaultColor());
            List<PraiseBbs> praiseList = listener.item.getPraiseBbsList();
            if(result.getObj() != null)
            {
                praiseList.add(result.getObj());
            }
            listener.item.setPraiseBbsList(praiseList);
        }
        listener.zanLayout.setEnabled(true);
        // Refreshing rebinds the rows, so the praiser name cloud is rebuilt from the updated list.
        listener.adapter.fragment.postAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int i, String s) {
        // Enabled again first, so a failed request does not leave the praise layout disabled.
        listener.zanLayout.setEnabled(true);
        // saveOrDeleteZan always passes 0, so every failure forces the row to not praised and
        // lowers the count, whatever the prior state.
        if(i == 0)
        {
            listener.holder.setImageResource(R.id.iv_zan, R.drawable.ic_zan_no);
            listener.holder.getView(R.id.iv_zan).setTag(R.id.tag_second, "no");

            listener.item.setPraiseTotal(listener.item.getPraiseTotal() - 1);
            listener.item.setCurrUsrPraiseBbsId(null);
            listener.holder.setText(R.id.tv_zan, "" + listener.item.getPraiseTotal());
        }
    }
}
