/*
 * Builds a password panel from its own layout with six masked digit slots, an amount text set from
 * a plain string, a cancel image and a keypad grid. Entry works the same way as in PasswordView:
 * currentIndex holds the last filled slot, from -1 when empty to 5 when full; digit taps fill the
 * next slot and delete clears the current one. The digits are kept in the hidden slot text views,
 * and a watcher on the sixth slot joins them and reports the password once that slot is filled.
 */
package cn.weltanor.linlitravel.widget.pay.password;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletCashPasswordView extends RelativeLayout
{
    private TextView[] passwordTexts;
    private ImageView[] passwordImages;
    private ArrayList<Map<String, String>> keyData;
    /**
     * Index of the last filled slot: -1 means nothing has been typed, and 5 means all six slots
     * are full.
     */
    private int currentIndex;
    private ImageView cancelView;
    private VirtualKeyboardView keyboardView;
    private GridView gridView;
    private TextView amountView;
    Context context;

    public WalletCashPasswordView(Context context)
    {
        this(context, null);
    }

    public WalletCashPasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.currentIndex = -1;
        this.context = context;
        // This layout must contain the keypad, the cancel image, textAmount and the six tv_pass
        // and img_pass ids, because each lookup result is used without a null check.
        View contentView = View.inflate(context, R.layout.layout_popup_bottomcash, null);
        this.keyboardView = ((VirtualKeyboardView)contentView.findViewById(R.id.virtualKeyboardView));
        this.cancelView = ((ImageView)contentView.findViewById(R.id.img_cancel));
        this.gridView = this.keyboardView.getGridView();
        this.amountView = ((TextView)contentView.findViewById(R.id.textAmount));
        // Order matters here: keyData must exist before setupKeyboard hands it to the adapter, and
        // the slot arrays must be filled before the first tap reaches the click handler.
        initKeyData();
        bindViews(contentView);
        setupKeyboard();
        addView(contentView);
    }

    private void bindViews(View contentView)
    {
        this.passwordTexts = new TextView[6];
        this.passwordImages = new ImageView[6];
        this.passwordTexts[0] = ((TextView)contentView.findViewById(R.id.tv_pass1));
        this.passwordTexts[1] = ((TextView)contentView.findViewById(R.id.tv_pass2));
        this.passwordTexts[2] = ((TextView)contentView.findViewById(R.id.tv_pass3));
        this.passwordTexts[3] = ((TextView)contentView.findViewById(R.id.tv_pass4));
        this.passwordTexts[4] = ((TextView)contentView.findViewById(R.id.tv_pass5));
        this.passwordTexts[5] = ((TextView)contentView.findViewById(R.id.tv_pass6));
        this.passwordImages[0] = ((ImageView)contentView.findViewById(R.id.img_pass1));
        this.passwordImages[1] = ((ImageView)contentView.findViewById(R.id.img_pass2));
        this.passwordImages[2] = ((ImageView)contentView.findViewById(R.id.img_pass3));
        this.passwordImages[3] = ((ImageView)contentView.findViewById(R.id.img_pass4));
        this.passwordImages[4] = ((ImageView)contentView.findViewById(R.id.img_pass5));
        this.passwordImages[5] = ((ImageView)contentView.findViewById(R.id.img_pass6));
    }

    private void initKeyData()
    {
        // The twelve keys map list index to label: 0 to 8 are "1" to "9", 9 is blank, 10 is "0"
        // and 11 is blank. The adapter draws index 9 as a blank cell and index 11 as delete.
        this.keyData = new ArrayList();
        int j = 1;
        while (j < 13)
        {
            Map key = new HashMap();
            if (j < 10)
                key.put("name", String.valueOf(j));
            else if (j == 10)
                key.put("name", "");
            else if (j == 11)
                key.put("name", String.valueOf(0));
            else if (j == 12)
                key.put("name", "");
            this.keyData.add(key);
            j += 1;
        }
    }

    private void setupKeyboard()
    {
        this.gridView.setAdapter(new KeyboardAdapter(this.context, this.keyData));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position 9 is the blank key, position 11 the delete key
                if ((position < 11) && (position != 9))
                {
                    // Taps after the sixth digit are dropped. Example: after five digits
                    // currentIndex is 4; the next tap raises it to 5 and fills the sixth slot,
                    // which triggers the finish watcher.
                    if ((WalletCashPasswordView.this.currentIndex >= -1) && (WalletCashPasswordView.this.currentIndex < 5))
                    {
                        WalletCashPasswordView.this.currentIndex++;
                        // The text keeps the digit for reading later, but it is hidden behind
                        // the visible image.
                        WalletCashPasswordView.this.passwordTexts[WalletCashPasswordView.this.currentIndex].setText(WalletCashPasswordView.this.keyData.get(position).get("name"));
                        WalletCashPasswordView.this.passwordTexts[WalletCashPasswordView.this.currentIndex].setVisibility(View.INVISIBLE);
                        WalletCashPasswordView.this.passwordImages[WalletCashPasswordView.this.currentIndex].setVisibility(View.VISIBLE);
                    }
                }
                else if ((position == 11) && (WalletCashPasswordView.this.currentIndex - 1 >= -1))
                {
                    // This branch runs only when at least one digit is entered. The current slot
                    // is emptied and unmasked before currentIndex drops, for example from 5 to 4
                    // after a delete on a full entry.
                    WalletCashPasswordView.this.passwordTexts[WalletCashPasswordView.this.currentIndex].setText("");
                    WalletCashPasswordView.this.passwordTexts[WalletCashPasswordView.this.currentIndex].setVisibility(View.VISIBLE);
                    WalletCashPasswordView.this.passwordImages[WalletCashPasswordView.this.currentIndex].setVisibility(View.INVISIBLE);
                    WalletCashPasswordView.this.currentIndex--;
                }
            }
        });
    }

    public VirtualKeyboardView getVirtualKeyboardView()
    {
        return this.keyboardView;
    }

    public ImageView getImgCancel()
    {
        return this.cancelView;
    }

    public void setOnFinishInput(final PasswordInputListener passwordInputListener)
    {
        // Each call registers one more watcher on the sixth slot, and none is ever removed.
        this.passwordTexts[5].addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
                // Only a one-character text means a digit arrived, so the empty text set by delete
                // is not reported. The trimmed slot texts are joined in slot order; for example,
                // "9","0","1","2","3","4" gives "901234".
                if (s.toString().length() == 1)
                {
                    String password = "";
                    int i = 0;
                    while (i < 6)
                    {
                        password = password + WalletCashPasswordView.this.passwordTexts[i].getText().toString().trim();
                        i += 1;
                    }
                    passwordInputListener.onFinishInput(password);
                }
            }
        });
    }

    /**
     * The string is shown exactly as given, with no currency sign or number formatting added.
     */
    public void setShowMoney(String money)
    {
        this.amountView.setText(money);
    }
}
