/*
 * Request parameters describing one product line for an order: the order and mall ids, a quantity,
 * price, name, picture and a record id.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sAddProduct extends C2sBase {
    /**
     * fldId starts at 0 rather than null, so a request built without setFldId still carries a
     * number; the other fields stay null until set.
     */
    private Long fldId = 0L;
    private Long mallId;
    private Long orderId;
    private Short number;
    private Float price;
    private String name;
    private String pic;

    @Override
    public String toString() {
        // Lists all seven fields with orderId first, then mallId and fldId; a null field prints as
        // the word null.
        return "C2sAddProduct [orderId=" + orderId + ", mallId=" + mallId
                + ", fldId=" + fldId + ", number=" + number + ", price="
                + price + ", name=" + name + ", pic=" + pic + "]";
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Long getFldId() {
        return fldId;
    }

    public void setFldId(Long fldId) {
        this.fldId = fldId;
    }
}
