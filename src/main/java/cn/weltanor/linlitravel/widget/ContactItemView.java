/*
 * Compound contact row: it inflates a fixed layout into itself, fills the avatar and name from XML
 * attributes, and keeps the unread-count text and unread-tab views for later updates through its
 * three public methods.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

public class ContactItemView extends LinearLayout {
	private TextView unreadMsgNumberView;
	private TextView unreadMsgTabView;

	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ContactItemView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Attributes are read by position in the styleable array (1 for the text, 0 for the
		// drawable), so reordering that array changes what is read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
		String name = ta.getString(1);
		Drawable headImage = ta.getDrawable(0);
		ta.recycle();
		// Passing this as the root attaches the layout's views to this LinearLayout, which lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.em_widget_contact_item, this);

		ImageView imageView = (ImageView) findViewById(R.id.avatar);
		unreadMsgNumberView = (TextView) findViewById(R.id.unread_msg_number);
		unreadMsgTabView = (TextView) findViewById(R.id.unread_msg_tab);
		TextView nameTextview = (TextView) findViewById(R.id.name);

		// Without an XML drawable the avatar keeps whatever image the layout defines.
		if (headImage != null) {
			imageView.setImageDrawable(headImage);
		}
		nameTextview.setText(name);
	}

	public void showUnreadTab() {
		unreadMsgTabView.setVisibility(View.VISIBLE);
	}
    public void hideUnreadTab(){
        // INVISIBLE keeps the tab's space, so the row layout does not shift.
        unreadMsgTabView.setVisibility(View.INVISIBLE);
    }
	public void setUnreadCount(int count) {
		// Any int is shown as is, including 0 and negative values.
		unreadMsgNumberView.setText(String.valueOf(count));
	}
}
