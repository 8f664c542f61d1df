/*
 * Offers three entries for adding a friend, each opening its own activity from a click handler:
 * AddContactActivity, SmallCaptureActivity and LocalContactsActivity. The layout id comes from the
 * ScreenConfig annotation, and initView binds the field and the click handlers through
 * ButterKnife.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_add_friend_)
public class AddFriendActivity extends BaseActivity {

  @OnClick(R.id.ll_phone)
  public void ll_phone() {

      startActivity(new Intent(this, AddContactActivity.class));

  }

  @OnClick(R.id.rl_saoyisao)
  public void toSaoyisao() {

    startActivity(new Intent(this, SmallCaptureActivity.class));
  }

  @OnClick(R.id.rl_contact)
  public void torContact() {

    startActivity(new Intent(this, LocalContactsActivity.class));
  }

  @BindView(R.id.rl_saoyisao)
  RelativeLayout rl_saoyisao;
  @Override
  protected void initView() {

    // ButterKnife.bind fills rl_saoyisao and attaches the three click handlers; until it runs,
    // none of the taps respond.
    ButterKnife.bind(this);

  }
}
