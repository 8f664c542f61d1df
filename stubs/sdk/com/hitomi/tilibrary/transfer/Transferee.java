/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry): a
 * full-screen dialog that pages through the configured images. A tap closes it; a long press
 * hands the image view to the long-click listener.
 */
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hitomi.tilibrary.loader.ImageLoader;

/**
 * Builds a full-screen dialog around a ViewPager whose adapter makes one page per url and keeps
 * each page's image view and loading flag by position, so the page-change listener can load a page
 * that justLoadHitImage skipped once that page is selected. A load attaches the progress
 * indicator, passes the thumbnail's drawable as the placeholder, and removes the indicator in the
 * loader's callback. apply() must come before show(), which reads the config throughout.
 */
public class Transferee {

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView);
    }

    private final Context context;
    private TransferConfig config;
    private OnTransfereeStateChangeListener stateChangeListener;
    private OnTransfereeLongClickListener longClickListener;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /** Told when the viewer has opened and when it closes. */
    public void setOnTransfereeStateChangeListener(OnTransfereeStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setOnTransfereeLongClickListener(OnTransfereeLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.indexIndicator != null) {
            config.indexIndicator.attach(root);
        }
        final SparseArray<ImageView> pages = new SparseArray<>();
        final SparseBooleanArray loading = new SparseBooleanArray();
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return config.sourceImageList.size();
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(imageView);
                        }
                        return true;
                    }
                });
                container.addView(page);
                pages.put(position, imageView);
                if (!config.justLoadHitImage || position == pager.getCurrentItem()) {
                    loading.put(position, true);
                    load(position, imageView);
                }
                return page;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
                loading.delete(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                ImageView imageView = pages.get(position);
                if (imageView != null && !loading.get(position)) {
                    loading.put(position, true);
                    load(position, imageView);
                }
                if (config.indexIndicator != null) {
                    config.indexIndicator.onPageSelected(position, config.sourceImageList.size());
                }
            }
        });
        pager.setCurrentItem(config.nowThumbnailIndex, false);
        if (config.indexIndicator != null) {
            config.indexIndicator.onPageSelected(pager.getCurrentItem(), config.sourceImageList.size());
        }

        dialog.setContentView(root);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                if (stateChangeListener != null) {
                    stateChangeListener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) {
                if (stateChangeListener != null) {
                    stateChangeListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    private void load(final int position, ImageView imageView) {
        if (config.progressIndicator != null) {
            config.progressIndicator.attach(position, (FrameLayout) imageView.getParent());
        }
        Drawable thumbnail = null;
        if (position < config.originImageList.size() && config.originImageList.get(position) != null) {
            thumbnail = config.originImageList.get(position).getDrawable();
        }
        config.imageLoader.showImage(config.sourceImageList.get(position), imageView, thumbnail,
                config.errorPlaceHolder, new ImageLoader.Callback() {
                    @Override public void onFinish() {
                        if (config.progressIndicator != null) {
                            config.progressIndicator.onFinish(position);
                        }
                    }
                });
    }
}
