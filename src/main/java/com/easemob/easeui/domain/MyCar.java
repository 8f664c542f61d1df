/*
 * Holds the user's cars with a success flag; each row carries a car's id, number, series, type,
 * validity date, four image strings, an int status and an update time, all read through getters
 * only.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cars.
 */
public class MyCar {
    private boolean success;
    /**
     * Nothing here fills this list, so it stays null until set from outside; check before
     * iterating.
     */
    private List<RowsBean> rows;

    public boolean isSuccess() {
        return success;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable, so a row can pass through Java serialization, such as an Intent extra or an
     * ACache value.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String carNo;
        private String carSerie;
        private String carType;
        private String validityDate;
        private String img1;
        private String img2;
        private String img3;
        private String img4;
        /**
         * Defaults to 0 when the data never sets it.
         */
        private int status;
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getCarSerie() {
            return carSerie;
        }

        public String getCarType() {
            return carType;
        }

        public String getValidityDate() {
            return validityDate;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }

        public String getImg4() {
            return img4;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
