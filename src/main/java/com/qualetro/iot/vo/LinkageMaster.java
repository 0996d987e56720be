/*
 * Serializable container that pairs one LinkageMasterVo header with its LinkageDetailVo rows. Both
 * parts stay null until set.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkageMaster implements Serializable {

    /**
     * The concrete ArrayList type is serializable, and the list is stored and returned by
     * reference.
     */
    private ArrayList<LinkageDetailVo> detail;
    private LinkageMasterVo master;

    public ArrayList<LinkageDetailVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<LinkageDetailVo> detail) {
        this.detail = detail;
    }

    public LinkageMasterVo getMaster() {
        return master;
    }

    public void setMaster(LinkageMasterVo master) {
        this.master = master;
    }
}
