/*
 * Enum with one constant, giving a single shared ServerApi instance.
 */
package com.solvavo.res.net;

public enum ServerApiImpl implements ServerApi {
    SINGLETON;
    public static final String TAG = "ServerApiImpl";


}
