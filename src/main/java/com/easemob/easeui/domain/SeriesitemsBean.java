/*
 * Holds one car series, known only by its name.
 */
package com.easemob.easeui.domain;

/**
 * A car series.
 */
public class SeriesitemsBean {
    private String name;

    public String getName() {
        return name;
    }
}
