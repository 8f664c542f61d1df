/*
 * Stateless type. Its single support check never returns a boolean to callers.
 */
package cn.weltanor.linlitravel.model;

public class SupportStub {
    public boolean isSupported() {
        // 调用即抛出 NullPointerException
        throw null;
    }
}
