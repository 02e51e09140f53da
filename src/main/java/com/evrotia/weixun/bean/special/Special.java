/*
 * Holder with private fields. Only specials has a getter, and it returns the stored list itself
 * rather than a copy.
 */
package com.evrotia.weixun.bean.special;

import java.util.ArrayList;

/**
 * One page of the specials list.
 */
public class Special {

    private int count;
    private String listUpdateTime;
    private ArrayList<SpecialInfo> specials;

    public void setCount(int count) {
        this.count = count;
    }

    public void setListUpdateTime(String listUpdateTime) {
        this.listUpdateTime = listUpdateTime;
    }

    public ArrayList<SpecialInfo> getSpecials() {
        return specials;
    }

    public void setSpecials(ArrayList<SpecialInfo> specials) {
        this.specials = specials;
    }
}
