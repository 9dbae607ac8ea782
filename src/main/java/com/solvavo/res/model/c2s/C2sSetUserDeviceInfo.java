/*
 * Carries a user id, a channel id and a device type, all as strings stored unchanged and null
 * until set. Each getter returns exactly what its setter stored, with no format check on the
 * device type or ids.
 */
package com.solvavo.res.model.c2s;

public class C2sSetUserDeviceInfo extends C2sBase
{
	private String strUserID;
	private String strChannelID;
	private String strDeviceType;


	public String getStrUserID()
    {
        return strUserID;
    }

    public void setStrUserID(String strUserID)
    {
        this.strUserID = strUserID;
    }

	public String getStrChannelID()
    {
        return strChannelID;
    }

    public void setStrChannelID(String strChannelID)
    {
        this.strChannelID = strChannelID;
    }

	public String getStrDeviceType()
    {
        return strDeviceType;
    }

    public void setStrDeviceType(String strDeviceType)
    {
        this.strDeviceType = strDeviceType;
    }

}
