/*
 * Stateless data type. Its only method, isEmpty, never returns a result.
 */
package cn.weltanor.linlitravel.model;

/**
 * 自定义的数据类型
 */
public class EmptyStub {
    public boolean isEmpty() {
        // 调用即抛出 NullPointerException
        throw null;
    }
}
