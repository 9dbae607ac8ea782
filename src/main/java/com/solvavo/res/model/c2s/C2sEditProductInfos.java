/*
 * Request parameters for editing one order product line: record id, mall and order ids, quantity,
 * price and name.
 */
package com.solvavo.res.model.c2s;

/**
 * 编辑订单商品
 */
public class C2sEditProductInfos extends C2sBase {

    private Long fldId;

    private Long mallId;

    private Long orderId;

    /**
     * A Short, so a quantity above 32767 cannot be held in this field.
     */
    private Short number;

    private Float price;

    private String name;

    /**
     * Sets fldId to 0, so a fresh instance carries 0 rather than null until setFldId is called;
     * every other field starts null.
     */
    public C2sEditProductInfos() {
        fldId = 0l;
    }

    public Long getMallId() {
        return mallId;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getFldId() {
        return fldId;
    }

    public void setFldId(Long fldId) {
        this.fldId = fldId;
    }

    public Short getNumber() {
        return number;
    }

    public void setNumber(Short number) {
        this.number = number;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
