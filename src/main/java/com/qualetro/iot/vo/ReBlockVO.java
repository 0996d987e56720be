package com.qualetro.iot.vo;

import java.util.List;

/**
 * 楼栋列表
 */
public class ReBlockVO extends BaseModel {

    private List<BlockVO> data;

    public List<BlockVO> getData() {
        return data;
    }

    public class BlockVO {
        private int RID;
        private String BLOCKNAME;
        /**
         * 楼栋首个门牌号
         */
        private String BLOCKNO;
        /**
         * 是否分单元: T 先选单元再选房间
         */
        private String CELLREQD;

        public int getRID() {
            return RID;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getCELLREQD() {
            return CELLREQD;
        }
    }
}
