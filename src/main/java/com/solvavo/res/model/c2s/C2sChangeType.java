/*
 * Request parameter holding a single role type string, null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 角色转变
 */
public class C2sChangeType extends C2sBase {
    /**角色类型*/
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
