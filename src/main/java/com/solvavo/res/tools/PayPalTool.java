/*
 * Declares a class with no fields or methods.
 */
package com.solvavo.res.tools;

public class PayPalTool {
}
