/*
 * Supplies a guide-layer Component whose view is the inflated R.layout.layer_simple. Anchor, fit
 * position and offsets are fixed values: x offset 0, y offset 10.
 */
package cn.weltanor.linlitravel.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.utils.guideView.Component;

public class GuideLayerComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {

        // With a null parent, the root's XML layout params are not resolved against any parent.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layer_simple, null);
        //防止直接点击背后的view
        ll.setOnClickListener(new View.OnClickListener() {
            // An empty handler is enough to make the layout consume the tap.
            @Override
            public void onClick(View view) {

            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
