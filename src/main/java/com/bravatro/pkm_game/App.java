/*
 * Keeps a static reference to the Application once Android calls onCreate, so getInstance returns
 * null before that.
 */
package com.bravatro.pkm_game;

import android.app.Application;

/*
    The running application, registered in the manifest
 */
public class App extends Application {
    private static App instance;
    public int AdVisibility = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
