package cn.weltanor.linlitravel.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Tells the push service who signed in: the user id becomes the alias and the user type the tag,
 * so that the server can push notices to this user. A registration that timed out is tried
 * again a minute later.
 */
public class UserDataSync {
    private static final int CODE_TIMEOUT = 6002;
    private static final long RETRY_DELAY_MS = 60 * 1000;

    private final Context context;
    private final String usrId;
    private final Set<String> tags;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserDataSync(Context context, String usrId, String usrType) {
        // The application context outlives the login screen that starts the sync.
        this.context = context.getApplicationContext();
        this.usrId = usrId;
        this.tags = usrType == null ? Collections.<String>emptySet() : Collections.singleton(usrType);
    }

    public void sync() {
        JPushInterface.setAliasAndTags(context, usrId, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == CODE_TIMEOUT) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sync();
                        }
                    }, RETRY_DELAY_MS);
                }
            }
        });
    }
}
