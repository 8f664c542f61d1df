/*
 * Binds the friend list, back icon and title text of a RecommendFriendsActivity layout into its
 * fields, and wires the back icon to closeMethod. The lookups fail with the quoted field and
 * method names when an id is missing or a view has the wrong type. unbind clears the fields and
 * removes the click listener; it may run only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class RecommendFriendsActivity_ViewBinding implements Unbinder {
    private RecommendFriendsActivity target;
    /**
     * Kept so unbind can detach the click listener it set; the activity only holds the view as
     * iv_back.
     */
    private View backView;

    public RecommendFriendsActivity_ViewBinding(final RecommendFriendsActivity target, View source) {
        this.target = target;
        target.rv_friends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rv_friends'", RecyclerView.class);
        // Looked up as a plain View first, since the same view is both cast to the field and given
        // the click listener.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'closeMethod'");
        target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = backView;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being handled, so a fast double tap calls closeMethod once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeMethod();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        RecommendFriendsActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rv_friends = null;
            target.iv_back = null;
            target.tv_title = null;
            // Removing the listener lets the view no longer reach the activity through the
            // anonymous listener.
            this.backView.setOnClickListener(null);
            this.backView= null;
        }
    }
}
