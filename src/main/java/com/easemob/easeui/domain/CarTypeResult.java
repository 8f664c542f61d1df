package com.easemob.easeui.domain;

import java.util.List;

/**
 * The car series of a brand, by factory, in result.factoryitems.
 */
public class CarTypeResult {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<FactoryitemsBean> factoryitems;

        public List<FactoryitemsBean> getFactoryitems() {
            return factoryitems;
        }
    }
}
