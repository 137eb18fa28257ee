package com.belmedex.application;

import android.app.Application;

import com.belmedex.hpublic.HPublicSDKHelper;

public class HPublicSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Called after super.onCreate so platform setup finishes first. It also sets the helper's
        // SDK instance; until that is set, the helper's lifecycle forwards do nothing. This class
        // only takes effect when the manifest names it as the application class.
        HPublicSDKHelper.onCreateApplication(this);

    }

}
