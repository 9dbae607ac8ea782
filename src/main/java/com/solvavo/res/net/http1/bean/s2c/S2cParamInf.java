package com.solvavo.res.net.http1.bean.s2c;

import java.io.Serializable;

/**
 * Resp			响应参数bean
 */
public class S2cParamInf implements Serializable{

}
