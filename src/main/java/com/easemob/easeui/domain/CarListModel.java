/*
 * Mirrors the nesting of the brand-list reply: callers go through getResult, then getBranditems,
 * and either may be null.
 */
package com.easemob.easeui.domain;

import java.util.List;

/**
 * The car brands, in result.branditems.
 */
public class CarListModel {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<CarBrand> branditems;

        public List<CarBrand> getBranditems() {
            return branditems;
        }
    }
}
