/*
 * Carries a single order id string, null until setFldOrderid is called.
 */
package com.solvavo.res.model.c2s;

public class C2sOrderIDHandler extends C2sBase
{
    private String fldOrderid;
    
    public String getFldOrderid()
    {
        return fldOrderid;
    }

    public void setFldOrderid(String fldOrderid)
    {
        this.fldOrderid = fldOrderid;
    }

}
