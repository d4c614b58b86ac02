package com.vallanex.findimg.bean;

/**
 * One VIP offer: money is the price, remark1 the old price.
 */
public class VipType {
    private int id;
    private String name;
    private String money;
    private String remark1;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getRemark1() {
        return remark1;
    }
}
