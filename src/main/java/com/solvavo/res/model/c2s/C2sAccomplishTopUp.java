/*
 * Request parameters carrying a top-up amount and a token, both held as strings with plain getters
 * and setters and null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sAccomplishTopUp extends C2sBase {
    private String fldAmount;
    private String fldToken;

    public String getFldAmount() {
        return fldAmount;
    }

    public void setFldAmount(String fldAmount) {
        this.fldAmount = fldAmount;
    }

    public String getFldToken() {
        return fldToken;
    }

    public void setFldToken(String fldToken) {
        this.fldToken = fldToken;
    }

}
