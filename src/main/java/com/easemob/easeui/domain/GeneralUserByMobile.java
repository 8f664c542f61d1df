package com.easemob.easeui.domain;

import java.util.List;

/**
 * Users found by phone number or code.
 */
public class GeneralUserByMobile {
    private int total;
    private List<GenernalUser> rows;

    public int getTotal() {
        return total;
    }

    public List<GenernalUser> getRows() {
        return rows;
    }
}
