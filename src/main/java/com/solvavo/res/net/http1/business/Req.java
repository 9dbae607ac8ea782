/*
 * Holds what describes one request: its name, a String id, a URL type and a Bundle of parameters.
 * The constructor and setter that take a C2sParamInf store the bean under "rparams", the key
 * ConcreteNet.setRequestParameter reads back. The Bundle variants keep the caller's Bundle as
 * given.
 */
package com.solvavo.res.net.http1.business;

import android.os.Bundle;

import com.solvavo.res.net.http1.bean.c2s.C2sParamInf;

public class Req {

    private String requestName;
    private String requestId;
    private Bundle data;
    private int urlType;

    public Req(String requestName, String requestId, C2sParamInf data, int urlType) {
        this.requestName = requestName;
        this.requestId = requestId;
        this.urlType = urlType;
        Bundle bundle = new Bundle();
        // A null bean leaves an empty Bundle, which ConcreteNet sends as a request with no
        // parameters.
        if (null != data)
            bundle.putSerializable("rparams", data);
        this.data = bundle;
    }

    public Req(String requestName, String requestId, Bundle data, int urlType) {
        this.requestName = requestName;
        this.requestId = requestId;
        this.urlType = urlType;
        this.data = data;
    }

    public Req(String requestName, String requestId, int urlType) {
        this.requestName = requestName;
        this.requestId = requestId;
        this.urlType = urlType;
        this.data = new Bundle();
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    /**
     * Replaces any earlier Bundle with a fresh one, so other keys set on the old Bundle are lost.
     */
    public void setData(C2sParamInf data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rparams", data);
        this.data = bundle;
    }

}
