/*
 * Sets up the Parse client when the app process starts. It registers MatchboxUser for users and
 * then connects with the app id and server URL from resources.
 */
package com.drasalio.cougar;

import android.app.Application;

import com.drasalio.cougar.parse.MatchboxUser;
import com.parse.Parse;
import com.parse.ParseObject;

public class MatchboxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ParseObject.registerSubclass(MatchboxUser.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
