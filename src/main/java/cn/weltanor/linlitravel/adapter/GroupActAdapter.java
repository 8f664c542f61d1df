/*
 * RecyclerView adapter with swipe menus that shows an editable, ordered list of GroupActItem
 * segments, with an optional header and footer. getItemViewType sorts positions into header (273),
 * footer (819), placeholder (1365) or content rows. onCreateContentView supplies the matching
 * view, and onBindViewHolder binds content rows through bindItem and wires the footer's add panel.
 * Rows share expandedView, the one open edit panel, and a touch on the list hides it.
 * deletedPosition and animationPending, set by ConfirmDeleteListener after a delete, drive
 * animateItem during the following rebind.
 */
package cn.weltanor.linlitravel.adapter;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.callback.ItemChildListener;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.view.anim.builder.ExpandAnimatorBuilder;
import cn.weltanor.linlitravel.view.anim.builder.ItemAnimatorBuilder;

import com.easemob.easeui.domain.GroupActItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class GroupActAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
    private ItemChildListener itemClickListener;
    /**
     * Package-private so the delete listeners can reach it. Indices into it are content indices:
     * adapter position minus getHeaderCount().
     */
    List<GroupActItem> items;
    Context          context;
    private View     headerView;
    private View     footerView;
    /**
     * Edit panel (ll_edit) most recently opened from a row or the footer. Opening another one
     * hides this one first, so these paths leave at most one panel visible.
     */
    private View         expandedView;
    private Interpolator interpolator     = new LinearInterpolator();
    /**
     * Row animation length in milliseconds, used by applyAnimation. The expand animation uses a
     * fixed 100.
     */
    private int          animDuration = 300;

    /**
     * Content index of the last confirmed deletion, or -1 before any deletion.
     */
    int deletedPosition = -1;
    /**
     * Stays true from a confirmed deletion until animateItem binds the last row it should animate.
     */
    boolean animationPending = false;

    public GroupActAdapter(Context context, List<GroupActItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts only header and footer. For example, a header, 5 items and a footer
        // give 7.
        return (null == items ? getHeaderCount() : getHeaderCount() + items.size()) + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 273: header, 819: footer
        if (null != headerView && position == 0) {
            return 273;
        }

        // With no items and no header, position 0 is the footer when one is set, else the 1365
        // placeholder. With a header, the footer is at position 1. Unmatched cases fall through to the base type.
        if (items.size() == 0 && position <= 2) {
            // Example: with a header, a footer and no items the count is 2, and position 1 returns
            // 819 here.
            if (position == 1) {
                if (footerView != null) {
                    return 819;
                }
            } else if (position == 0) {
                if (headerView == null) {
                    return footerView != null ? 819 : 1365;
                } else {
                    if (footerView != null) {
                        return 1365;
                    }
                }
            } else if (position == 2 && headerView != null) {
                return 819;
            } else if (position == 1 && footerView != null) {
                return 819;
            }
        } else if (position == items.size() + getHeaderCount()) {
            return 819;
        }

        // All other positions are content rows. The type comes from the base class with the header
        // offset removed, and onBindViewHolder binds a row only when this type is 0.
        return getBaseItemViewType(position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCompatCreateViewHolder builds every holder as an ItemViewHolder, so this cast holds
        // for all types.
        ItemViewHolder myHolder = (ItemViewHolder) holder;

        int type = myHolder.getItemViewType();
        // Content index. For the footer it equals items.size(), which is the index just past the
        // last row.
        int pos = position - getHeaderCount();
        switch (type) {
            case 273: {
                break;
            }
            case 819: {

                // The view given to setFooterView must contain these ids.
                LinearLayout addLinearLayout = (LinearLayout) myHolder.getView(R.id.ll_add);

                final LinearLayout editLinearLayout = (LinearLayout) myHolder.getView(R.id.ll_edit);
                final ImageView ivTxt = (ImageView) myHolder.getView(R.id.iv_txt);
                final ImageView ivTxtImg = (ImageView) myHolder.getView(R.id.iv_txt_img);

                // Opening the footer panel closes any panel already open, records this one as
                // expandedView and plays the expand animation.
                addLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expandedView != null) {
                            expandedView.setVisibility(View.GONE);
                        }
                        editLinearLayout.setVisibility(View.VISIBLE);

                        GroupActAdapter.this.expandedView = editLinearLayout;
                        GroupActAdapter.this.animateExpandedView();
                    }
                });

                ivTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editLinearLayout.setVisibility(View.GONE);
                        if (itemClickListener != null) {
                            // The footer reports through onItemChildLongClick with pos equal to
                            // items.size(). Content rows use onItemChildClick with their own
                            // index, so a listener can tell an append from an edit of an existing
                            // row.
                            itemClickListener.onItemChildLongClick(view, GroupActItem.TYPE.TYPE_TXT.getType(), pos);
                        }
                    }
                });

                ivTxtImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editLinearLayout.setVisibility(View.GONE);
                        if (itemClickListener != null) {
                            itemClickListener.onItemChildLongClick(view, GroupActItem.TYPE.TYPE_IMG_TXT.getType(), pos);
                        }
                    }
                });
                break;
            }
            case 1365: {

                break;
            }
            case 0: {
                // The row is bound before it is animated, so the animation runs on the new
                // content.
                bindItem(myHolder, pos);
                animateItem(myHolder);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Runs each animator from ExpandAnimatorBuilder on the open panel for 100 ms. It does nothing
     * when no panel is open.
     */
    private void animateExpandedView() {
        if (expandedView == null) {
            return;
        }
        Animator[] animators = new ExpandAnimatorBuilder().getAnimators(expandedView);
        for (Animator animator : animators) {
            animator.setDuration(100).start();
            animator.setInterpolator(interpolator);
        }

    }

    /**
     * A header shifts every content position by one, so the whole data set is refreshed.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return null == headerView ? 0 : 1;
    }

    public void setOnItemClickListener(ItemChildListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Header and footer types reuse the single views passed to the setters. Any other type
        // inflates item_edit_act using the parent's layout params without attaching it.
        View layoutView = null;
        switch (viewType) {
            case 273:
                layoutView = headerView;
                break;
            case 819:
                layoutView = footerView;
                break;
            default:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_act, parent, false);
                break;
        }
        // A touch anywhere on the list hides the open edit panel. Returning false lets the touch
        // go on to scrolling and clicks. Each call replaces the previous listener with an
        // equivalent one.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (expandedView != null) {
                    expandedView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        return layoutView;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        return new ItemViewHolder(itemView);
    }

    /**
     * Works only while a deletion is pending. It animates rows at or below the deleted index and
     * clears the flag once the bound row reaches deletedPosition + end.
     */
    protected void animateItem(RecyclerView.ViewHolder holder) {
        if (!animationPending) {
            return;
        }
        // Layout position minus one is compared with the deleted content index. With
        // deletedPosition 2, layout positions 0 to 2 return here, and 3 and above animate.
        if (holder.getLayoutPosition() - 1 < deletedPosition) {
            return;
        }

        Animator[] animators = new ItemAnimatorBuilder()
                .getAnimators(holder.itemView);
        for (Animator animator : animators) {
            applyAnimation(animator, holder.getLayoutPosition());
        }

        // end is the number of rows after the deleted one, capped at 3 and at least 1. Example: 6
        // items left after deleting index 2 gives 6-2-1 = 3, so the flag clears when layout
        // position 5 binds. With 4 items left it gives 1, and the flag clears at layout position
        // 3.
        int end = 1;
        if (items.size() - deletedPosition - 1 >= 3) {
            end = 3;
        } else if (items.size() - deletedPosition - 1 == 2) {
            end = 2;
        }
        if (holder.getLayoutPosition() == deletedPosition + end) {
            animationPending = false;
        }
    }

    /**
     * Subclass hook. It gives each animator animDuration and the shared interpolator.
     */
    protected void applyAnimation(Animator animator, int pos) {
        animator.setDuration(animDuration).start();
        animator.setInterpolator(interpolator);
    }

    /**
     * Swaps the item with the neighbour above or below in the list itself. bindItem shows the up
     * arrow only when a row exists above and the down arrow only when one exists below, which
     * keeps position-1 and position+1 in range. The full refresh rebinds every listener with its
     * new index.
     */
    private void moveItem(boolean up, int position) {
        GroupActItem item = items.get(position);
        if (up) {
            items.set(position, items.get(position - 1));
            items.set(position - 1, item);
        } else {
            items.set(position, items.get(position + 1));
            items.set(position + 1, item);
        }
        notifyDataSetChanged();
    }

    /**
     * position is the content index. Every listener set here captures it, so clicks act on that
     * index until the row is bound again.
     */
    private void bindItem(ItemViewHolder holder, final int position) {
        ImageView  imageView       = (ImageView) holder.getView(R.id.iv_img);
        final TextView  textView        = (TextView) holder.getView(R.id.tv_content);
        ImageView  ivDelete        = (ImageView) holder.getView(R.id.iv_delete);
        LinearLayout addLinearLayout = (LinearLayout) holder.getView(R.id.ll_add);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_root);
        ImageView upImageView  = (ImageView) holder.getView(R.id.iv_up);
        ImageView downImageView = (ImageView) holder.getView(R.id.iv_down);

        final  LinearLayout editLinearLayout = (LinearLayout) holder.getView(R.id.ll_edit);
        final ImageView ivTxt = (ImageView) holder.getView(R.id.iv_txt);
        final ImageView ivTxtImg = (ImageView) holder.getView(R.id.iv_txt_img);

        // Arrow rules: the first row has no up arrow, the last row no down arrow, and a single row
        // has neither. With 3 items, row 0 shows down only, row 1 shows both and row 2 shows up
        // only.
        if (position == 0) {
            if (items.size() == 1) {
                upImageView.setVisibility(View.INVISIBLE);
                downImageView.setVisibility(View.INVISIBLE);
            } else {
                upImageView.setVisibility(View.INVISIBLE);
                downImageView.setVisibility(View.VISIBLE);
            }
        } else if (position == items.size() - 1) {
            upImageView.setVisibility(View.VISIBLE);
            downImageView.setVisibility(View.INVISIBLE);
        } else {
            upImageView.setVisibility(View.VISIBLE);
            downImageView.setVisibility(View.VISIBLE);
        }

        GroupActItem item      = items.get(position);
        // Image-text items with a path load it through Glide, caching on disk, showing ic_fail on
        // error and skipping the fade. Text items get the fixed text icon. In any other case the
        // image is not touched.
        if (!TextUtils.isEmpty(item.getImgPath()) && item.getType() == GroupActItem.TYPE.TYPE_IMG_TXT.getType()) {
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(item.getImgPath());
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.error(R.drawable.ic_fail);
            request.dontAnimate();
            request.into(imageView);
        } else if (item.getType() == GroupActItem.TYPE.TYPE_TXT.getType()) {
            imageView.setImageResource(R.drawable.ic_group_act_item_txt);
        }

        // The text is cleared on purpose so a recycled row does not keep an earlier row's text.
        if (!TextUtils.isEmpty(item.getContent())) {
            textView.setText(item.getContent());
        } else {
            textView.setText("");
        }

        upImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveItem(true, position);
            }
        });

        downImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveItem(false, position);
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        ivTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLinearLayout.setVisibility(View.GONE);
                if (itemClickListener != null) {
                    itemClickListener.onItemChildClick(view, GroupActItem.TYPE.TYPE_TXT.getType(), position);
                }
            }
        });

        ivTxtImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLinearLayout.setVisibility(View.GONE);
                if (itemClickListener != null) {
                    itemClickListener.onItemChildClick(view, GroupActItem.TYPE.TYPE_IMG_TXT.getType(), position);
                }
            }
        });

        // Deleting goes through the confirmation dialog in DeleteClickListener, which receives
        // this adapter and the bound index.
        ivDelete.setOnClickListener(new DeleteClickListener(this, position));

        addLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandedView != null) {
                    expandedView.setVisibility(View.GONE);
                }
                editLinearLayout.setVisibility(View.VISIBLE);

                GroupActAdapter.this.expandedView = editLinearLayout;
                GroupActAdapter.this.animateExpandedView();
            }
        });
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return null == footerView ? 0 : 1;
    }

    /**
     * Subclasses can override this to change content row types. By default the base class type is
     * used as is.
     */
    protected int getBaseItemViewType(int position){
        return super.getItemViewType(position);
    }

}
