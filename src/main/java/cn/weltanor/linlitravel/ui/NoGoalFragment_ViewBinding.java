/*
 * Finds NoGoalFragment's two required views in the inflated layout and assigns them to its fields,
 * failing with the field name if an id is missing or has another type; unbind nulls them.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class NoGoalFragment_ViewBinding implements Unbinder{
  private NoGoalFragment target;

  public NoGoalFragment_ViewBinding(NoGoalFragment target,View source){
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source,R.id.tv_text,"field 'tv_text'",TextView.class);
    target.iv_hand = Utils.findRequiredViewAsType(source,R.id.iv_hand,"field 'iv_hand'",ImageView.class);
  }

  @Override
  public void unbind(){
    NoGoalFragment target = this.target;
    // Only one unbind is allowed.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
    target.iv_hand = null;
  }
}
