package com.easemob.easeui.domain;

import com.easemob.easeui.bean.entity.PraiseBbs;

/**
 * Result of praising a post or taking the praise back: a new praise comes in obj.
 */
public class SaveOrDeleteZanResult {
    private boolean success;
    private PraiseBbs obj;

    public boolean isSuccess() {
        return success;
    }

    public PraiseBbs getObj() {
        return obj;
    }
}
