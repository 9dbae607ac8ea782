/*
 * Carries one mallId as a primitive long that reads 0 until assigned, and with no access modifier
 * it is reachable only from this package.
 */
package com.solvavo.res.model.c2s;

public class C2sMallId extends C2sBase {

    long mallId;

}
