/*
 * Base for focusable popups whose content is inflated from a layout, with a transparent background
 * and the back key dismissing them. The constructor runs the subclass hooks in a fixed order:
 * initViews, then createAdapter, then setupRecyclerView, so each hook can rely on what the one
 * before it set up.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener
{
    protected Activity activity;
    protected View anchorView;

    public BasePopupWindow(Activity activity, int layoutResId, View anchorView, int width, int height)
    {
        super(View.inflate(activity, layoutResId, null), width, height, true);
        initWindow(activity, anchorView);
        // These hooks run inside the superclass constructor, before subclass field initializers.
        // Any field a hook assigns must therefore have no initializer, or that initializer would
        // overwrite the value afterwards.
        initViews();
        createAdapter();
        setupRecyclerView();
    }

    private void initWindow(Activity activity, View anchorView)
    {
        getContentView().setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Back dismisses the popup and consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    BasePopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.anchorView = anchorView;
        this.activity = activity;
        activity.getWindow().peekDecorView();
    }

    protected abstract void createAdapter();

    protected <VT extends View> VT findView(int id)
    {
        return getContentView().findViewById(id);
    }

    protected abstract void initViews();

    protected abstract void setupRecyclerView();
}
