/*
 * Sets up process-wide error reporting when the app starts, and gives components a way to reach
 * the app's dependency graph. onCreate sends Timber error logs and otherwise unhandled RxJava
 * errors to Crittercism, then starts Keen. Subclasses supply getObjectGraph.
 */
package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;

import com.brivivel.android.app.keen.KeenHelper;
import com.crittercism.app.Crittercism;

import dagger.ObjectGraph;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import timber.log.Timber;

public abstract class BaseBrivivelApplication extends Application {
    public static BaseBrivivelApplication getApp(Context context) {
        // This throws ClassCastException if the application class does not extend
        // BaseBrivivelApplication.
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    public abstract ObjectGraph getObjectGraph(String scopeName);

    @Override
    public void onCreate() {
        super.onCreate();

        // A HollowTree ignores every other log level, so only errors go on. The breadcrumb is the
        // raw format string, because args are never applied to it.
        Timber.plant(new Timber.HollowTree() {
            @Override
            public void e(Throwable t, String message, Object... args) {
                Crittercism.leaveBreadcrumb(message);
                Crittercism.logHandledException(t);
            }
        });

        Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism_key));

        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable throwable) {
                // Frame 0 is this method, so frame 1 is the caller that reported the error.
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                // skip onError Operator from handler
                if (!stackTrace[1].getClassName().contains("OperatorOnError")) {
                    Timber.e(throwable, "Unhandled Rx error on thread %s", Thread.currentThread().toString());
                }
            }
        });

        KeenHelper.initializeKeen(this);
    }
}
