/*
 * Binds WalletCashFinish's two labels and finish button by id and sends button clicks to its
 * onClick. unbind clears the fields and the listener and may run only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class WalletCashFinish_ViewBinding implements Unbinder {
  private WalletCashFinish target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnFinishView;

  public WalletCashFinish_ViewBinding(final WalletCashFinish target, View source) {
    this.target = target;

    View view;
    target.tv_zhifubao_account = Utils.findRequiredViewAsType(source, R.id.tv_zhifubao_account, "field 'tv_zhifubao_account'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // findRequiredView throws if the layout lacks btn_finish, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClick'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", FButton.class);
    btnFinishView = view;
    // Clicks pass through a debouncing listener, so a rapid second tap does not reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletCashFinish target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_zhifubao_account = null;
    target.tv_money = null;
    target.btn_finish = null;

    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
