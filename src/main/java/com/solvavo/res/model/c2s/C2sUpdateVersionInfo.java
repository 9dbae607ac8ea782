/*
 * Carries a device string and the current version string from the client; both are stored as text,
 * so no version comparison or parsing happens here.
 */
package com.solvavo.res.model.c2s;

public class C2sUpdateVersionInfo extends C2sBase{

    private String fldDevice;
	private String fldCurVersion;

	public String getFldDevice()
    {
        return fldDevice;
    }

    public void setFldDevice(String fldDevice)
    {
        this.fldDevice = fldDevice;
    }

	public String getFldCurVersion()
	{
		return fldCurVersion;
	}

	public void setFldCurVersion(String fldCurVersion)
	{
		this.fldCurVersion = fldCurVersion;
	}

}
