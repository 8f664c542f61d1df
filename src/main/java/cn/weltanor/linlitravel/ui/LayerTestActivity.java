/*
 * Takes its layout from the ScreenConfig annotation and sets up no views of its own.
 */
package cn.weltanor.linlitravel.ui;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;

@ScreenConfig(contentViewId = R.layout.activity_layer)
public class LayerTestActivity extends cn.weltanor.linlitravel.base.BaseActivity {

  @Override
  protected void initView() {
  }
}
