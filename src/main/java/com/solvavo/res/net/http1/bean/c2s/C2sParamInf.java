package com.solvavo.res.net.http1.bean.c2s;

import java.io.Serializable;

/**
 * Req            请求参数bean
 */
public class C2sParamInf implements Serializable {

}
