/*
 * Updates the count text view held by the share click listener after the fragment's share call
 * reports back.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;

import com.easemob.EMValueCallBack;

class CommentCountCallback implements EMValueCallBack<Integer> {
        final LoadPostImageRunnable parent;

        CommentCountCallback(LoadPostImageRunnable parent) {
            this.parent = parent;
        }

        public void onSuccess(Integer value) {
            if (value != null) {
                parent.parent.countView.setText(value + "");
            } else if (!TextUtils.isEmpty(parent.parent.countView.getText().toString())) {
                int commentCount = Integer.parseInt(parent.parent.countView.getText().toString());
                commentCount++;
                parent.parent.countView.setText(commentCount + "");
            }
        }

        public void onError(int error, String errorMsg) {
        }
    }
