/*
 * Shows one comment as styled text, either "name:" or "name回复parentName:", followed by the
 * URL-decoded message, and reports taps through a CommentActionListener. setReply builds the text
 * and stores the comment as the view's tag. The name ClickableSpans read that tag to find the user
 * id to report, so setReply must run before a name is tapped. onTouchEvent splits touches into two
 * paths. A touch on a name greys that span while the movement method delivers the span click. A
 * touch elsewhere greys the whole row and reports onReplyClick if the finger lifts early and has
 * not moved. Long presses reach onReplyLongClick through the standard long-click listener.
 */
package cn.weltanor.linlitravel.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.utils.EaseSmileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommentTextView extends AppCompatTextView {
    private Context context;
    /**
     * Character range of the name span now painted grey; -1 means no span is highlighted.
     */
    private int selectionStart = -1, selectionEnd = -1;
    private TextView self;

    private CommentsBbs reply;
    private ClickableSpan userNameSpan;
    private ClickableSpan parentNameSpan;
    private CommentActionListener listener;

    public CommentTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private Handler handler = new Handler();

    /**
     * Set to 5 on ACTION_DOWN and lowered once per run of longPressRunnable; while it stays above
     * -1, an ACTION_UP still counts as a tap.
     */
    private int pressCountdown;

    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            // Trace from a DOWN: the first run is immediate (5 to 4), then the runnable runs every
            // 100 ms. The sixth run, about 500 ms after the press, reaches -1 and stops
            // rescheduling, so a later UP reports no click.
            pressCountdown--;
            if (pressCountdown == -1) {
                if (listener != null && !moved) {
                    CommentsBbs reply = CommentTextView.this.reply;
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    private float downX, downY;
    private boolean moved = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling the superclass first lets the TextView and its LinkMovementMethod handle the
        // event, which is what runs a name span's onClick on release.
        boolean hasAction = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();

            moved = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(downX - event.getX());
            float dy = Math.abs(downY - event.getY());

            // Drifting more than 1.5 px from the down point marks the gesture as a drag; returning
            // here skips both highlight and tap handling for this move.
            if (dx > 1.5f || dy > 1.5f) {
                moved = true;
                return hasAction;
            }
        }

        // Removing padding and adding scroll turns view coordinates into layout coordinates, so
        // getOffsetForHorizontal gives the character under the finger.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        CharSequence text = getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable)) {
            return hasAction;
        }
        Spannable span = (Spannable) text;

        // A zero-width query returns the ClickableSpans that cover the touched character.
        ClickableSpan[] links = span.getSpans(off, off, ClickableSpan.class);
        if (links.length != 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                selectionStart = span.getSpanStart(links[0]);
                selectionEnd = span.getSpanEnd(links[0]);

                // getSpanStart returns -1 for a span that is not attached, so the range is checked
                // before painting.
                if (selectionStart >= 0 && selectionStart <= selectionEnd) {
                    span.setSpan(
                            new BackgroundColorSpan(getResources().getColor(R.color.grey_press)),
                            selectionStart, selectionEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                if (selectionStart >= 0 && selectionStart <= selectionEnd) {
                    // Release and cancel paint the same range transparent so the pressed look goes
                    // away.
                    span.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
                            selectionStart, selectionEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    selectionStart = -1;
                    selectionEnd = -1;
                }
            }

            // Consuming every event on a name keeps the row's own press and tap logic from running
            // for that touch.
            return true;
        } else {
            // Clears a name highlight left over, for example when the finger slid off a name onto
            // plain text.
            if (selectionStart >= 0 && selectionStart <= selectionEnd) {
                span.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
                        selectionStart, selectionEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                selectionStart = -1;
                selectionEnd = -1;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(getResources().getColor(R.color.grey_press));
                // Starts the tap window traced at longPressRunnable; removing pending callbacks
                // first stops two countdowns from running at once.
                pressCountdown = 5;
                handler.removeCallbacks(longPressRunnable);
                handler.post(longPressRunnable);

                // Returning true on DOWN makes the view receive the MOVE and UP events that
                // follow.
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                setBackgroundColor(Color.TRANSPARENT);
                if (pressCountdown > -1) {
                    pressCountdown = 10;
                    handler.removeCallbacks(longPressRunnable);
                    // A tap is reported only if the finger never drifted past 1.5 px since DOWN
                    // and a comment has been bound.
                    if (listener != null && !moved && reply != null) {
                        listener.onReplyClick(this, reply);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (moved) {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                int tmpY = (int) event.getY();
                // A vertical drift of more than 24 px from the down point stops the countdown.
                if (Math.abs(tmpY - downY) > 24) {
                    handler.removeCallbacks(longPressRunnable);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                setBackgroundColor(Color.TRANSPARENT);
            }

            // Clears any text selection the movement method may have left on the spannable.
            Selection.removeSelection(span);
        }

        return hasAction;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setReply(CommentsBbs reply) {

        this.reply = reply;
        // CommentListView reuses rows, so the old text is cleared before the new content is
        // appended.
        setText("");

        // The name spans' onClick reads this tag to find the comment behind the tapped view.
        setTag(reply);

        String comment;
        String startName = reply.getUsrName().trim();
        // 设置reply的用户名
        if (reply.getParent() != null) {
            String endName = reply.getParent().getUsrName().trim();
            comment = startName + "回复" + endName + ":";

            // comment always begins with startName, so startIndex is 0.
            int startIndex = comment.indexOf(startName);
            // The parent name starts right after startName and the two characters of "回复". For
            // "Ann回复Bob:" that is 3 + 2 = 5, so parentNameSpan covers 5 to 8.
            int endIndex = startName.length() + "回复".length();

            SpannableStringBuilder builder = new SpannableStringBuilder(comment);
            // userNameSpan reports this comment's own user id; parentNameSpan reports the
            // parent's.
            builder.setSpan(userNameSpan, startIndex, startIndex + startName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(parentNameSpan, endIndex, endIndex + endName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置reply的内容
            try {
                // 解码
                String context = URLDecoder.decode(reply.getCommentsMsg().trim(), "UTF-8");
                // 处理表情符号
                builder.append(EaseSmileUtils.getSmiledText(this.context, context.trim()));

            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, only the name prefix would be shown.
                e.printStackTrace();
            }

            this.append(builder);

        } else {
            // Without a parent, only the author's name is clickable: "Ann:" gets userNameSpan over
            // 0 to 3.
            comment = startName + ":";

            int startIndex = comment.indexOf(startName);
            SpannableStringBuilder builder = new SpannableStringBuilder(comment);
            builder.setSpan(userNameSpan, startIndex, startIndex + startName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            try {
                // 解码
                String context = URLDecoder.decode(reply.getCommentsMsg().trim(), "UTF-8");
                // 处理表情符号
                builder.append(EaseSmileUtils.getSmiledText(this.context, context.trim()));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            this.append(builder);
        }
    }

    private void initView() {
        self = this;
        // A transparent highlight hides the selection colour LinkMovementMethod would draw;
        // onTouchEvent paints its own grey instead.
        setHighlightColor(getResources().getColor(R.color.transparent));
        // The movement method is what dispatches ClickableSpan.onClick for taps on the names.
        setMovementMethod(LinkMovementMethod.getInstance());

        StyleSpan style = new StyleSpan(Typeface.BOLD);

        userNameSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                CommentsBbs tag = (CommentsBbs) view.getTag();
                // Expects setListener to have been called and setReply to have set the tag before
                // a name is tapped.
                listener.onUserClick(CommentTextView.this, tag.getUsrId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Names are drawn in deep_blue without the usual link underline.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.deep_blue));
            }
        };

        parentNameSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                CommentsBbs tag = (CommentsBbs) view.getTag();

                // Only reachable for a comment with a parent, because setReply adds this span only
                // in that case.
                listener.onUserClick(CommentTextView.this, tag.getParent().getUsrId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.deep_blue));
            }
        };

        // Long presses come from the standard View long-click detection, separate from
        // pressCountdown; returning true marks the press as handled.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                listener.onReplyLongClick(self, reply);
                return true;
            }
        });
    }
}
