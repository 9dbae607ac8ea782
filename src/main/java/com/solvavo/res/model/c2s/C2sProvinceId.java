/*
 * Carries one province id for a request.
 */
package com.solvavo.res.model.c2s;

public class C2sProvinceId extends C2sBase
{
    private Long fldProvinceID;

    /**
     * Unboxes the Long field, so it throws NullPointerException when no province id has been set.
     */
    public long getFldProvinceID()
    {
        return fldProvinceID;
    }

    public void setFldProvinceID(Long fldProvinceID)
    {
        this.fldProvinceID = fldProvinceID;
    }
    

}
