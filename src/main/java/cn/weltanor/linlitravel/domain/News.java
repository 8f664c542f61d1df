package cn.weltanor.linlitravel.domain;

/**
 * A pushed notice kept in the news table: the order (message) id it is about, its type, title,
 * text, time and the user it belongs to.
 */
public class News {
    private String orderId;
    private int type;
    private String title;
    private String content;
    private long createTime;
    private String userId;

    public News(String orderId, int type, String title, String content, long createTime, String userId) {
        this.orderId = orderId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }
}
