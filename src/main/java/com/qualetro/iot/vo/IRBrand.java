/*
 * Pairs a brand name with a list of index strings. Both are fixed at construction because there
 * are no setters, and the list is returned as stored.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class IRBrand {
    private String brandName;
    private List<String> indexList;

    public IRBrand(String brandName, List<String> indexList) {
        this.brandName = brandName;
        this.indexList = indexList;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<String> getIndexList() {
        return indexList;
    }
}
