/*
 * Carries one header string from the client, null until setFldHeader is called.
 */
package com.solvavo.res.model.c2s;

public class C2sHeaderInfo extends C2sBase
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
