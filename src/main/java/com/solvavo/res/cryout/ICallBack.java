/*
 * Lets MessageService report a request's start, its polled shout list, or a failure.
 */
package com.solvavo.res.cryout;

import com.solvavo.res.model.s2c.S2cCryOutInfo;

import java.util.List;

public interface ICallBack {

    public void stateStart();
    public void stateEnd(List<S2cCryOutInfo> str);
    public void stateException(int reqid, String errorCode);
}
