/*
 * Wraps a list of communities, each a CommunityVO that pairs an int RID with a name.
 */
package com.qualetro.iot.vo;

import java.util.List;

/**
 * 请求小区需要返回的实体类
 *
 */

public class ReCommunityVO extends BaseModel {
    /**
     * Package-private rather than private, so other classes in com.qualetro.iot.vo can read or
     * replace the list without calling setData.
     */
    List<CommunityVO> data;

    public List<CommunityVO> getData() {
        return data;
    }

    public void setData(List<CommunityVO> data) {
        this.data = data;
    }

    public class CommunityVO {
        private int RID;
        /**
         * 小区名称
         */
        private String COMMUNITYNAME;

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
