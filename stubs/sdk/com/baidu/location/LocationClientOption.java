/* Stand-in for the Baidu location SDK (not served by any registry): how the app asks to be
 * located. The stand-in reads none of it: the place comes from the setting (see LocationClient). */
package com.baidu.location;

public class LocationClientOption {

    private String addrType;
    private boolean openGps;
    private String coorType;
    private int scanSpan;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
