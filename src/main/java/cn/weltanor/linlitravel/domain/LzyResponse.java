/*
 * A generic envelope that pairs an int status code and a message with a payload of type T.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;                  //返回状态
    public T data;                    //具体实体类
    public String msg;                //错误消息或备注
}
