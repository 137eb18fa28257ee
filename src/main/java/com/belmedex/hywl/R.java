package com.belmedex.hywl;

/**
 * 自定义的R类
 */
public final class R {
    // 颜色
    public static final class color {
        public static final int colorAccent = com.belmedex.R.color.colorAccent;
        public static final int colorPrimary = com.belmedex.R.color.colorPrimary;
        public static final int colorPrimaryDark = com.belmedex.R.color.colorPrimaryDark;
        public static final int tomato = com.belmedex.R.color.tomato;
        public static final int transparent = com.belmedex.R.color.transparent;
        public static final int transparent_background = com.belmedex.R.color.transparent_background;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = com.belmedex.R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = com.belmedex.R.dimen.activity_vertical_margin;
    }

    // 加载页图片
    public static final class drawable {
        public static final int load_page = com.belmedex.R.drawable.load_page;
    }

    // 软件图标
    public static final class mipmap {
        public static final int logo = com.belmedex.R.mipmap.logo;
    }

    // 应用名称
    public static final class string {
        public static final int app_name = com.belmedex.R.string.app_name;
    }

    // 应用主题
    public static final class style {
        public static final int AppTheme = com.belmedex.R.style.AppTheme;
    }
}
