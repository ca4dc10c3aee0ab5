package com.solvelix.eshop.bean;

/**
 * Data of a successful register; the app reads none of it.
 */
public class Register {
}
