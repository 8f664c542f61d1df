/*
 * Stand-in for QMUIDialog of QMUI Android 1.x (com.qmuiteam.qmui; no registry serves it): a plain
 * dialog with a title, and its builder for a dialog that asks for one line of text.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds a dialog with a title, a text field and a row of actions. */
    public static class EditTextDialogBuilder {

        private final Context context;
        private final EditText editText;
        private final List<QMUIDialogAction> actions = new ArrayList<>();
        private String title;

        public EditTextDialogBuilder(Context context) {
            this.context = context;
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        /** An {@link android.text.InputType} value for the text field. */
        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            // Padding, colors and text size here are fixed values, whereas QMUI takes its dialog's
            // look from its theme attributes.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            content.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTextColor(Color.BLACK);
                content.addView(titleView);
            }
            content.addView(editText);
            LinearLayout actionRow = new LinearLayout(context);
            actionRow.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                final QMUIDialogAction action = actions.get(i);
                final int index = i;
                TextView button = new TextView(context);
                button.setText(action.text);
                button.setTextColor(0xFF057DFF);
                button.setPadding(padding, padding, padding, 0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        action.listener.onClick(dialog, index);
                    }
                });
                actionRow.addView(button);
            }
            content.addView(actionRow);
            dialog.setContentView(content);
            dialog.show();
            return dialog;
        }
    }
}
