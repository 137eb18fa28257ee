/*
 * Resolves resource ids by name and type in the app's own package, so layouts, views, drawables,
 * colours and styles can be looked up at run time without generated R constants.
 */
package com.dorrivan.integrate.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; 0 when there is none.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        // getIdentifier searches only the given type. A name that exists under another type still
        // gives 0, and callers must check for that.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
