/*
 * Request parameter holding one mall id, set either through the one-argument constructor or
 * through setMallId.
 */
package com.solvavo.res.model.c2s;

/**
 * C2sGetOnlineSeller 请求参数
 */
public class C2sGetOnlineSeller extends C2sBase {
    /**
     * Leaves mallId null until setMallId is called.
     */
    public C2sGetOnlineSeller() {
    }

    public C2sGetOnlineSeller(Long mallId) {
        this.mallId = mallId;
    }

    private Long mallId;

    public Long getMallId() {
        return mallId;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }
}
