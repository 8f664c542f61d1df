/*
 * Holds the licence-list reply: a success flag and rows of RowsBean, each row one licence. Only
 * RowsBean is Serializable; the outer wrapper is not.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The user's driving licences.
 */
public class FindUsrDrivings {
    private boolean success;
    private List<RowsBean> rows;

    public boolean isSuccess() {
        return success;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Static nested and Serializable, so a single row can be serialized on its own, apart from the
     * wrapper.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String drivingNo;
        /**
         * licenseDate and updateTime stay strings rather than dates, so no format is parsed here.
         */
        private String licenseDate;
        private String drivingType;
        /**
         * beenDriving and status are ints; a missing value reads 0.
         */
        private int beenDriving;
        private String img1;
        private String img2;
        private int status;
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getDrivingNo() {
            return drivingNo;
        }

        public String getLicenseDate() {
            return licenseDate;
        }

        public String getDrivingType() {
            return drivingType;
        }

        public int getBeenDriving() {
            return beenDriving;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
