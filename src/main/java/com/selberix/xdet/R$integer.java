/*
 * Maps three integer resource names to int constants whose upper half is 0x7f0c.
 */
package com.selberix.xdet;

public final class R$integer {
    public static final int abc_max_action_buttons=0x7f0c0000;
    public static final int spb_default_interpolator=0x7f0c0002;
    public static final int spb_default_sections_count=0x7f0c0001;
}
