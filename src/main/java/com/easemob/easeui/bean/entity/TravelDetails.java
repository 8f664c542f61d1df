/*
 * Holds one user's travel record as a serializable bean: begin, end and home positions, each as an
 * address plus a BigDecimal x/y pair, begin and end dates, car details, Boolean flags, several
 * Integer codes and a list of TravelLine rows. Methods are plain accessors, but some setters trim
 * strings, so a value read back can differ from what was passed by its surrounding whitespace.
 * Every field starts null.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Title: TravelDetails.
 * <p>
 * Description: 人->拼车类.
 * </p>
 */
public class TravelDetails implements Serializable {

    private String id;

    private String usrId;

    private String usrName;

    /**
     * Shares its name and type with TravelLine.sn, but this class neither fills nor compares the
     * two.
     */
    private Long sn;

    /**
     * Coordinates are BigDecimal, so comparisons should use compareTo: equals treats 1.0 and 1.00
     * as different because their scales differ.
     */
    private BigDecimal beginXpos;

    private BigDecimal beginYpos;

    /**
     * Only beginDate and createTime carry this Jackson pattern with the GMT+8 zone; endDate has no
     * annotation and falls back to the ObjectMapper's default date handling.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date beginDate;

    private Date endDate;

    private BigDecimal endXpos;

    private BigDecimal endYpos;

    private BigDecimal homeXpos;

    private BigDecimal homeYpos;

    /**
     * The Boolean flags driveCar, travelCar and travelPeople are boxed and null until set, so if
     * (getDriveCar()) on a fresh object throws NullPointerException, while
     * Boolean.TRUE.equals(getDriveCar()) returns false.
     */
    private Boolean driveCar;

    private String carSys;

    private String carType;

    private Boolean travelCar;

    private Boolean travelPeople;

    /**
     * useSex, evalDates, jwDist and itStatus are boxed Integers with no allowed values defined in
     * this class, and each is null until set.
     */
    private Integer useSex;

    private String phoUrl;

    private Integer evalDates;

    private String beginAddr;

    private String endAddr;

    private String homeAddr;

    private String travelMainAddrs;

    private Integer jwDist;

    private Integer itStatus;

    private String thirdId;

    /**
     * Stored by reference; the getter returns this same list, null until set, so rows a caller
     * adds through it land in this object.
     */
    private List<TravelLine> travelLineRows;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    public String getBeginAddr() {
        return beginAddr;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public BigDecimal getBeginXpos() {
        return beginXpos;
    }

    public BigDecimal getBeginYpos() {
        return beginYpos;
    }

    public String getCarSys() {
        return carSys;
    }

    public String getCarType() {
        return carType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Boolean getDriveCar() {
        return driveCar;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public Date getEndDate() {
        return endDate;
    }

    public BigDecimal getEndXpos() {
        return endXpos;
    }

    public BigDecimal getEndYpos() {
        return endYpos;
    }

    public Integer getEvalDates() {
        return evalDates;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public BigDecimal getHomeXpos() {
        return homeXpos;
    }

    public BigDecimal getHomeYpos() {
        return homeYpos;
    }

    public String getId() {
        return id;
    }

    public Integer getItStatus() {
        return itStatus;
    }

    public Integer getJwDist() {
        return jwDist;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public Long getSn() {
        return sn;
    }

    public String getThirdId() {
        return thirdId;
    }

    public Boolean getTravelCar() {
        return travelCar;
    }

    public List<TravelLine> getTravelLineRows() {
        return travelLineRows;
    }

    public String getTravelMainAddrs() {
        return travelMainAddrs;
    }

    public Boolean getTravelPeople() {
        return travelPeople;
    }

    public Integer getUseSex() {
        return useSex;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrName() {
        return usrName;
    }

    /**
     * beginAddr, endAddr, carSys, carType, travelMainAddrs, id and usrId are trimmed on set, so "
     * Gate 1 " is stored as "Gate 1", and null stays null; homeAddr, usrName, phoUrl and thirdId
     * keep any surrounding spaces.
     */
    public void setBeginAddr(String beginAddr) {
        this.beginAddr = beginAddr == null ? null : beginAddr.trim();
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginXpos(BigDecimal beginXpos) {
        this.beginXpos = beginXpos;
    }

    public void setBeginYpos(BigDecimal beginYpos) {
        this.beginYpos = beginYpos;
    }

    public void setCarSys(String carSys) {
        this.carSys = carSys == null ? null : carSys.trim();
    }

    public void setCarType(String carType) {
        this.carType = carType == null ? null : carType.trim();
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDriveCar(Boolean driveCar) {
        this.driveCar = driveCar;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr == null ? null : endAddr.trim();
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndXpos(BigDecimal endXpos) {
        this.endXpos = endXpos;
    }

    public void setEndYpos(BigDecimal endYpos) {
        this.endYpos = endYpos;
    }

    public void setEvalDates(Integer evalDates) {
        this.evalDates = evalDates;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public void setHomeXpos(BigDecimal homeXpos) {
        this.homeXpos = homeXpos;
    }

    public void setHomeYpos(BigDecimal homeYpos) {
        this.homeYpos = homeYpos;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setItStatus(Integer itStatus) {
        this.itStatus = itStatus;
    }

    public void setJwDist(Integer jwDist) {
        this.jwDist = jwDist;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl;
    }

    public void setSn(Long sn) {
        this.sn = sn;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setTravelCar(Boolean travelCar) {
        this.travelCar = travelCar;
    }

    public void setTravelLineRows(List<TravelLine> travelLineRows) {
        this.travelLineRows = travelLineRows;
    }

    public void setTravelMainAddrs(String travelMainAddrs) {
        this.travelMainAddrs = travelMainAddrs == null ? null : travelMainAddrs.trim();
    }

    public void setTravelPeople(Boolean travelPeople) {
        this.travelPeople = travelPeople;
    }

    public void setUseSex(Integer useSex) {
        this.useSex = useSex;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId == null ? null : usrId.trim();
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
