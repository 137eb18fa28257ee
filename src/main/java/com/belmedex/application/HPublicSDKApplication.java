package com.belmedex.application;

import com.belmedex.hpublic.HPublicSDKHelper;
import com.dorrivan.integrate.util.DYBApplication;

/**
 * The application: DYBApplication's start-up for the DYB layer, then the HPublic layer's.
 */
public class HPublicSDKApplication extends DYBApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Called after super.onCreate so platform setup finishes first. It also sets the helper's
        // SDK instance; until that is set, the helper's lifecycle forwards do nothing. This class
        // only takes effect when the manifest names it as the application class.
        HPublicSDKHelper.onCreateApplication(this);

    }

}
