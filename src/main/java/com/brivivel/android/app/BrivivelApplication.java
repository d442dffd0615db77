/*
 * Creates one Dagger graph in onCreate, using the builder_app_id resource as the app id, and
 * returns it for any scope name; before onCreate it returns null.
 */
package com.brivivel.android.app;

import dagger.ObjectGraph;

public class BrivivelApplication extends BaseBrivivelApplication {
    private ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();

        mObjectGraph = ObjectGraph.create(new BrivivelAppModule(this, getString(R.string.builder_app_id)));
    }

    @Override
    public ObjectGraph getObjectGraph(String scopeName) {
        return mObjectGraph;
    }
}
