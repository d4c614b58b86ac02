package com.vallanex.findimg.enums;

/**
 * The three tabs of MainAct.
 */
public enum FragmentEnum {
    index, classE, me
}
