/*
 * Rebuilds the whole text from the list on each setDatas call and gives each name its own
 * clickable span, which remembers its index. The listener is read only when a name is tapped, so
 * it can be set before or after the data. Later changes to the list show only after setDatas runs
 * again.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.ColorClickableSpan;

import java.util.List;

/**
 * The names of the users who praised a post, separated by commas. Each name is clickable and
 * reports its index in the list given to setDatas.
 */
public class PraiseListView extends AppCompatTextView {

    private List<String> datas;
    private PraiseItemClickListener listener;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        refresh();
    }

    public void setOnItemClickListener(PraiseItemClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = ContextCompat.getColor(getContext(), R.color.deep_blue);
        // A null list gives empty text.
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            final int position = i;
            // Taken before the name is appended, so the span covers the name and not the
            // separator. For Ann and Bo the text is "Ann, Bo", with spans from 0 to 3 and from 5
            // to 7.
            int start = builder.length();
            builder.append(datas.get(i));
            builder.setSpan(new ColorClickableSpan(color) {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        // Without this movement method the spans are drawn but taps on them are not delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface PraiseItemClickListener {
        void onClick(int position);
    }
}
