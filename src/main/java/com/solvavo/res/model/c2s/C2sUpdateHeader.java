/*
 * Carries one header string, the same single field as C2sHeaderInfo, null until set.
 */
package com.solvavo.res.model.c2s;

public class C2sUpdateHeader extends C2sBase
{
    private String fldHeader;

    public String getFldHeader()
    {
        return fldHeader;
    }

    public void setFldHeader(String fldHeader)
    {
        this.fldHeader = fldHeader;
    }

}
