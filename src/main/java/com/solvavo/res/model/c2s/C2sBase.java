/*
 * Shared parent that every request class here extends, linking them all to C2sParamInf.
 */
package com.solvavo.res.model.c2s;

import com.solvavo.res.net.http1.bean.c2s.C2sParamInf;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sBase extends C2sParamInf {
    private static final long serialVersionUID = 1L;
}
