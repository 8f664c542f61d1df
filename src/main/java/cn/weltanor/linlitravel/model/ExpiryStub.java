/*
 * Stateless data type. Its single expiry check never returns a boolean to callers.
 */
package cn.weltanor.linlitravel.model;

/**
 * 自定义的数据类型
 */
public class ExpiryStub {
    public boolean isExpired(){
        // 调用即抛出 NullPointerException
        throw null;
    }

}
