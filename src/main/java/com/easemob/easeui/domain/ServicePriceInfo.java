/*
 * Holds a doctor's service price header, which has a name, two descriptions, a frequency and a
 * medication text, together with its list of price rows. The header is read-only; each row carries
 * its own ids, service code, type and unit, plus two prices.
 */
package com.easemob.easeui.domain;

import java.util.List;

/**
 * The service prices of a doctor.
 */
public class ServicePriceInfo {
    /**
     * Null until filled from outside, so callers must check it before iterating.
     */
    private List<RowsEntity> rows;
    private String doctorId;
    private String id;
    private String spDesc;
    private String spFreqMethod;
    private String spMedi;
    private String spName;
    private String spSecDesc;

    public List<RowsEntity> getRows() {
        return rows;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getId() {
        return id;
    }

    public String getSpDesc() {
        return spDesc;
    }

    public String getSpFreqMethod() {
        return spFreqMethod;
    }

    public String getSpMedi() {
        return spMedi;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpSecDesc() {
        return spSecDesc;
    }

    /**
     * One price; the database keeps these too, so it has setters.
     */
    public static class RowsEntity {
        private String id;
        /**
         * Each row repeats a doctor id next to the header's doctorId, and nothing here checks that
         * the two match.
         */
        private String doctorId;
        private String serviceCode;
        private String serviceType;
        private String unit;
        /**
         * Both prices are doubles that default to 0.0 when unset. Being binary fractions, amounts
         * such as 0.1 are not exact, so sums of several prices can drift by tiny amounts.
         */
        private double infactPrice;
        private double unitPrice;

        public String getId() {
            return id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getUnit() {
            return unit;
        }

        public double getInfactPrice() {
            return infactPrice;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setInfactPrice(double infactPrice) {
            this.infactPrice = infactPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
