/*
 * Applies the result of a praise toggle to the post and its views, using the icon's second tag as
 * the current state. A "yes" tag is undone: the icon, tag, total and the current user's praise id
 * are reset, and the user is removed from the praise list. Any other tag counts as a praise: the
 * total goes up, and the returned praise record, if any, is appended. Both paths re-enable the
 * layout and refresh the adapter, while an error only re-enables the layout.
 */
package cn.weltanor.linlitravel.ui;

import androidx.appcompat.content.res.AppCompatResources;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.MediaUtils;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;

import java.util.ArrayList;
import java.util.List;

class PraiseResultCallback implements EMValueCallBack<SaveOrDeleteZanResult> {
                final PraiseClickListener parent;

                PraiseResultCallback(PraiseClickListener parent) {
                    this.parent = parent;
                }

                public void onSuccess(SaveOrDeleteZanResult value) {
                    if (parent.zanIcon.getTag(R.id.tag_second).equals("yes")) {
                        // 执行取消赞逻辑
                        parent.zanIcon.setBackgroundResource(R.drawable.ic_zan_no);
                        parent.zanIcon.setTag(R.id.tag_second, "no");
                        // The total is adjusted locally by one rather than read from the result.
                        // For example, 12 becomes 11 here and 13 on the praise path.
                        parent.post.setPraiseTotal(parent.post.getPraiseTotal() - 1);
                        parent.post.setCurrUsrPraiseBbsId(null);
                        parent.praiseCountView.setText(MediaUtils.formatCount(parent.post.getPraiseTotal()));
                        parent.praiseCountView.setTextColor(AppCompatResources.getColorStateList(OnRoadFluentLatestFragment.appContext, R.color.onroad_grey_text).getDefaultColor());
                        List<PraiseBbs> praiseBbsList = parent.post.getPraiseBbsList();
                        OnRoadFluentLatestFragment.removeSelfFromPraise(praiseBbsList);
                        parent.post.setPraiseBbsList(praiseBbsList);
                    } else {
                        parent.zanIcon.setBackgroundResource(R.drawable.ic_zan_yes);
                        parent.zanIcon.setTag(R.id.tag_second, "yes");
                        // Any non-null value marks the post as praised by the current user; the
                        // real record id is not stored.
                        parent.post.setCurrUsrPraiseBbsId("id");
                        parent.post.setPraiseTotal(parent.post.getPraiseTotal() + 1);
                        parent.praiseCountView.setText(MediaUtils.formatCount(parent.post.getPraiseTotal()));
                        parent.praiseCountView.setTextColor(AppCompatResources.getColorStateList(OnRoadFluentLatestFragment.appContext, R.color.background_main).getDefaultColor());

                        //update praise bbs
                        List<PraiseBbs> praiseBbsList = parent.post.getPraiseBbsList();
                        if (value.getObj() != null) {
                            // A post with no praise list gets a new one so that the first praise
                            // can be added.
                            if (praiseBbsList == null) praiseBbsList = new ArrayList<>();
                            praiseBbsList.add(value.getObj());
                        }
                        parent.post.setPraiseBbsList(praiseBbsList);
                    }

                    parent.layout.setEnabled(true);
                    parent.parent.fragment.postAdapter.notifyDataSetChanged();
                }

                public void onError(int error, String errorMsg) {
                    parent.layout.setEnabled(true);
                }
            }
