/*
 * Label and count pair with no constructor or setters. count starts at 0 and label starts at null.
 */
package cn.weltanor.linlitravel.model;

/**
 * 自定义的数据类型
 */
public class ItemSummary {
    String label;
    int count = 0;

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
