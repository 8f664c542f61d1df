/*
 * Holds one point of a route as a serializable bean: an address with BigDecimal x/y coordinates,
 * an owner id, an sn value and an idx value. TravelDetails keeps a list of these, and every field
 * starts null.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Title: TravelLine.
 * <p>
 * Description: 拼车线路 entity.
 * </p>
 */
public class TravelLine implements Serializable {

    private String id;

    private String usrId;

    private BigDecimal addrXpos;

    private BigDecimal addrYpos;

    private String addr;

    private Long sn;

    /**
     * A boxed Integer that is null until set; this class never sorts or renumbers rows, so the
     * order within a list is left to the caller.
     */
    private Integer idx;

    public String getAddr() {
        return addr;
    }

    public BigDecimal getAddrXpos() {
        return addrXpos;
    }

    public BigDecimal getAddrYpos() {
        return addrYpos;
    }

    public String getId() {
        return id;
    }

    public Integer getIdx() {
        return idx;
    }

    public Long getSn() {
        return sn;
    }

    public String getUsrId() {
        return usrId;
    }

    /**
     * addr, id and usrId are trimmed on set with null kept as null; sn, idx and both coordinates
     * are stored as given.
     */
    public void setAddr(String addr) {
        this.addr = addr == null ? null : addr.trim();
    }

    public void setAddrXpos(BigDecimal addrXpos) {
        this.addrXpos = addrXpos;
    }

    public void setAddrYpos(BigDecimal addrYpos) {
        this.addrYpos = addrYpos;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setSn(Long sn) {
        this.sn = sn;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId == null ? null : usrId.trim();
    }
}
