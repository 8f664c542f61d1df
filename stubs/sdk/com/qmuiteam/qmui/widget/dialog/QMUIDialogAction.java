/*
 * Stand-in for QMUIDialogAction of QMUI Android 1.x (com.qmuiteam.qmui; no registry serves it):
 * a button at the foot of a QMUIDialog.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    /** Hears a tap on an action; index is the action's place in the order it was added. */
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    final CharSequence text;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
