package com.brivivel.android.app;

import java.lang.reflect.Method;

import rx.plugins.RxJavaPlugins;
import timber.log.Timber;

/**
 * The application Robolectric makes for each test (it prefers "Test" + the manifest's class). A
 * device makes one application per process; here one process makes one per test, while the Rx
 * error handler and the Timber trees that onCreate sets up once per process stay. Clear them first.
 * Work left over from an earlier test may install Rx's default handler again before onCreate
 * registers the app's own; then clear and start again.
 */
public class TestBrivivelApplication extends BrivivelApplication {
    @Override
    public void onCreate() {
        // At most three rounds; a third IllegalStateException from onCreate is rethrown so a real
        // failure still fails the test.
        for (int attempt = 1; ; attempt++) {
            Timber.uprootAll();
            try {
                // reset is reached through reflection with setAccessible, from outside rx.plugins.
                final Method reset = RxJavaPlugins.class.getDeclaredMethod("reset");
                reset.setAccessible(true);
                reset.invoke(RxJavaPlugins.getInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            try {
                super.onCreate();
                return;
            } catch (IllegalStateException e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }
}
