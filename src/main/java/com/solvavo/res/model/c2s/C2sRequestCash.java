/*
 * Carries a cash amount as an Integer and a captcha string for one request. The amount is boxed,
 * so an unset value reads as null rather than 0, and no range is enforced.
 */
package com.solvavo.res.model.c2s;

public class C2sRequestCash extends C2sBase
{
    private Integer fldAmount;
    private String fldCaptcha;

    public Integer getFldAmount()
    {
        return fldAmount;
    }

    public void setFldAmount(Integer fldAmount)
    {
        this.fldAmount = fldAmount;
    }

    public String getFldCaptcha()
    {
        return fldCaptcha;
    }

    public void setFldCaptcha(String fldCaptcha)
    {
        this.fldCaptcha = fldCaptcha;
    }

}
