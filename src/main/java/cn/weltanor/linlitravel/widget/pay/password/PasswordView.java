/*
 * Builds a payment password panel with six digit slots, a message line, an amount line, a cancel
 * image and an on-screen keypad grid. Keypad taps move currentIndex, the index of the last filled
 * slot, from -1 when nothing is entered up to 5 when all six are filled. Each digit is stored in
 * its slot's text view, which is hidden while the slot's image is shown; delete undoes the last
 * slot. A watcher on the sixth slot joins the digits and passes them to the listener once that
 * slot receives one.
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

public class PasswordView extends RelativeLayout
{
    private TextView[] passwordTexts;
    private ImageView[] passwordImages;
    private ArrayList<Map<String, String>> keyData;
    /**
     * Starts at -1. A digit tap writes to slot currentIndex + 1, so the index never passes 5, and
     * delete never takes it below -1.
     */
    private int currentIndex;
    private ImageView cancelView;
    private TextView moneyView;
    private TextView msgView;
    private VirtualKeyboardView keyboardView;
    private GridView gridView;
    Context context;

    public PasswordView(Context context)
    {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.currentIndex = -1;
        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_popup_bottom, null);
        this.keyboardView = ((VirtualKeyboardView)contentView.findViewById(R.id.virtualKeyboardView));
        this.cancelView = ((ImageView)contentView.findViewById(R.id.img_cancel));
        this.gridView = this.keyboardView.getGridView();
        // initKeyData must run before setupKeyboard, which hands keyData to the adapter and reads
        // labels from it on taps. bindViews must also finish before any tap, because the click
        // handler indexes the slot arrays.
        initKeyData();
        bindViews(contentView);
        setupKeyboard();
        addView(contentView);
    }

    private void bindViews(View contentView)
    {
        this.msgView = ((TextView)contentView.findViewById(R.id.tv_msg));
        this.moneyView = ((TextView)contentView.findViewById(R.id.tv_money));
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
        // Builds twelve maps at list index j - 1: indices 0 to 8 hold "1" to "9", index 9 a blank
        // label, index 10 "0" and index 11 a blank label. This layout is why positions 9 and 11
        // are special in KeyboardAdapter and in the click handler.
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
                    // Digits are ignored once all six slots are full. Example: with three digits
                    // entered, currentIndex is 2, so it becomes 3 and the digit goes into the
                    // fourth slot.
                    if ((PasswordView.this.currentIndex >= -1) && (PasswordView.this.currentIndex < 5))
                    {
                        PasswordView.this.currentIndex++;
                        // The digit text is kept but made invisible, and the slot's image is
                        // shown as the mask.
                        PasswordView.this.passwordTexts[PasswordView.this.currentIndex].setText(PasswordView.this.keyData.get(position).get("name"));
                        PasswordView.this.passwordTexts[PasswordView.this.currentIndex].setVisibility(View.INVISIBLE);
                        PasswordView.this.passwordImages[PasswordView.this.currentIndex].setVisibility(View.VISIBLE);
                    }
                }
                else if ((position == 11) && (PasswordView.this.currentIndex - 1 >= -1))
                {
                    // The guard amounts to currentIndex >= 0, so delete does nothing when no digit
                    // is entered. Example: with one digit entered, slot 0 is emptied and shown,
                    // its image is hidden, and currentIndex returns to -1.
                    PasswordView.this.passwordTexts[PasswordView.this.currentIndex].setText("");
                    PasswordView.this.passwordTexts[PasswordView.this.currentIndex].setVisibility(View.VISIBLE);
                    PasswordView.this.passwordImages[PasswordView.this.currentIndex].setVisibility(View.INVISIBLE);
                    PasswordView.this.currentIndex--;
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

    public void setMsg(String msg)
    {
        this.msgView.setText(msg);
    }

    public void setMoney(double money)
    {
        // The amount uses Java's default double-to-string form, so 12.5 shows as ￥12.5 and 10
        // shows as ￥10.0.
        this.moneyView.setText("￥" + money);
    }

    public void setOnFinishInput(final PasswordInputListener passwordInputListener)
    {
        // addTextChangedListener adds a watcher rather than replacing one, so each call here
        // attaches another watcher and causes one more callback per completed entry.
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
                // A length of 1 means the sixth digit was just written. The empty text that delete
                // sets has length 0 and is skipped. The slot texts are joined in order; for
                // example, 1,2,3,4,5,6 gives "123456".
                if (s.toString().length() == 1)
                {
                    String password = "";
                    int i = 0;
                    while (i < 6)
                    {
                        password = password + PasswordView.this.passwordTexts[i].getText().toString().trim();
                        i += 1;
                    }
                    passwordInputListener.onFinishInput(password);
                }
            }
        });
    }
}
