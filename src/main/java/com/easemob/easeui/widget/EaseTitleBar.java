package com.easemob.easeui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;

/**
 * The bar at the top of a screen: a back button on the left, the title, and an optional action
 * on the right. The layout may give the title, both images and the background (attributes
 * titleBarTitle, titleBarLeftImage, titleBarRightImage, titleBarBackground). Until a listener is
 * set, the left button closes the activity.
 */
public class EaseTitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (RelativeLayout) findViewById(R.id.ease_title_left_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.ease_title_right_layout);
        ImageView leftImage = (ImageView) findViewById(R.id.ease_title_left_image);
        rightImage = (ImageView) findViewById(R.id.ease_title_right_image);
        titleView = (TextView) findViewById(R.id.ease_title_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
        titleView.setText(a.getString(R.styleable.EaseTitleBar_titleBarTitle));
        if (a.hasValue(R.styleable.EaseTitleBar_titleBarLeftImage)) {
            leftImage.setImageDrawable(a.getDrawable(R.styleable.EaseTitleBar_titleBarLeftImage));
        }
        if (a.hasValue(R.styleable.EaseTitleBar_titleBarRightImage)) {
            rightImage.setImageDrawable(a.getDrawable(R.styleable.EaseTitleBar_titleBarRightImage));
        }
        if (a.hasValue(R.styleable.EaseTitleBar_titleBarBackground)) {
            setBackground(a.getDrawable(R.styleable.EaseTitleBar_titleBarBackground));
        } else {
            setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        a.recycle();

        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * Sets the right action; without an image from the layout the action shows a plain icon.
     */
    public void setRightLayoutClickListener(OnClickListener listener) {
        if (rightImage.getDrawable() == null) {
            rightImage.setImageResource(R.drawable.ease_title_right);
        }
        rightLayout.setOnClickListener(listener);
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }
}
