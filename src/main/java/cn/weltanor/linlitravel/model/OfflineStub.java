/*
 * Stateless type. Its single offline query never returns a value normally.
 */
package cn.weltanor.linlitravel.model;

public class OfflineStub {
    public boolean isOffline() {
        // 调用即抛出 NullPointerException
        throw null;
    }
}
