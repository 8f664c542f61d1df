/* Stand-in for the JPush SDK API (not served by any registry). */
package cn.jpush.android.api;

import java.util.Set;

/** Hears how setting the alias and tags ended: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
