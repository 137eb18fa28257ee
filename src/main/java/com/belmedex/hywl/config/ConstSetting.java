/*
 * Fractional size factors for the SDK window in portrait and landscape, plus three integer display
 * modes: full screen, large screen, or showing the bar.
 */
package com.belmedex.hywl.config;

public class ConstSetting {
    public static final double PORTRAIT_WIDTH = 0.8;
    public static final double PORTRAIT_HEIGHT = 0.95;
    public static final double LANDSCAPE_WIDTH = 1.48;
    public static final double LANDSCAPE_HEIGHT = 0.73;
    public static final double HEIGHT_SCACLE = 0.8;

    public static final int FULL_SCREEN = 0;
    public static final int LARGE_SCREEN = 1;
    public static final int SHOW_BAR = 2;
}
