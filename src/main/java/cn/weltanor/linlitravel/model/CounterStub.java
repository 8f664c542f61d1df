/*
 * Stateless data type. Its single count query never completes normally for a caller.
 */
package cn.weltanor.linlitravel.model;

/**
 * 自定义的数据类型
 */
public class CounterStub {
    public int getCount(){
        // 调用即抛出 NullPointerException
        throw null;
    }
}
