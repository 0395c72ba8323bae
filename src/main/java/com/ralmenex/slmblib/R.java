package com.ralmenex.slmblib;

public final class R {
    public static final class attr {
        public static final int parallexOffset = 2130771968;
    }
    public static final class styleable {
        public static final int[] ParallaxScrollView = { 0x7f010000 };
        public static final int ParallaxScrollView_parallexOffset = 0;
    }
}
