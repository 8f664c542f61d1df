/*
 * One level of the brand, factory and series tree; each factory carries its list of
 * SeriesitemsBean.
 */
package com.easemob.easeui.domain;

import java.util.List;

/**
 * A car factory with its series.
 */
public class FactoryitemsBean {
    private String name;
    private List<SeriesitemsBean> seriesitems;

    public String getName() {
        return name;
    }

    public List<SeriesitemsBean> getSeriesitems() {
        return seriesitems;
    }
}
