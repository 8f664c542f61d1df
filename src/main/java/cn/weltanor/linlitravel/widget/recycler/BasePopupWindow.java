package cn.weltanor.linlitravel.widget.recycler;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup built from a layout resource. Subclasses supply the views, the adapter and the list setup.
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener
{
    protected Activity activity;
    protected View anchorView;

    public BasePopupWindow(Activity paramActivity, int paramInt1, View paramView, int paramInt2, int paramInt3)
    {
        // The last argument makes the popup window focusable.
        super(View.inflate(paramActivity, paramInt1, null), paramInt2, paramInt3, true);
        // Order matters: initViews must find the views before createAdapter and setupRecyclerView
        // use them. These calls run inside the superclass constructor, before subclass field
        // initialisers run.
        initWindow(paramActivity, paramView);
        initViews();
        createAdapter();
        setupRecyclerView();
    }

    private void initWindow(Activity paramActivity, View paramView)
    {
        getContentView().setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
            {
                // Key code 4 is KeyEvent.KEYCODE_BACK. Back dismisses the popup and consumes the
                // event.
                if (paramInt == 4)
                {
                    BasePopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Sets a background drawable with colour 0, which is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        this.anchorView = paramView;
        this.activity = paramActivity;
        paramActivity.getWindow().peekDecorView();
    }

    protected abstract void createAdapter();

    protected <VT extends View> VT findView(int paramInt)
    {
        return getContentView().findViewById(paramInt);
    }

    protected abstract void initViews();

    protected abstract void setupRecyclerView();
}
