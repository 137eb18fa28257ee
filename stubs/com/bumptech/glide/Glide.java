// Stand-in for Glide (served only as an AAR): with(context).load(url).into(view) fetches the image
// off the main thread and sets it on the view.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
