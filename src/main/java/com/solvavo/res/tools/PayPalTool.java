package com.solvavo.res.tools;

/**
 * Has no members, so it offers only the default constructor.
 */
public class PayPalTool {
}
