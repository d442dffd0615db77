/*
 * Requires a second back press within two seconds before the activity may exit, unless the config
 * marked the app as an event. It also hides the studio tool container.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.brivivel.android.app.R;

/**
 * Main activity of builder client.
 */
public class MainActivity extends BaseMainActivity {
    private boolean mCanExit = false;
    private Toast mExitToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.studio_tool_container).setVisibility(View.GONE);
    }

    @Override
    protected boolean canExit() {
        // Example: a press at 0 s returns false and arms exit; a press at 1.5 s returns true; a
        // press at 2.5 s finds the flag reset and returns false again.
        if (mCanExit || mIsEvent) {

            if (mExitToast != null) {
                mExitToast.cancel();
            }

            return true;
        } else {
            mCanExit = true;

            // The toast is created on the first attempt and shown again on each later one.
            if (mExitToast == null) {
                mExitToast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG);
            }
            mExitToast.show();

            // A no-argument Handler posts to the calling thread's looper, so the reset runs on the
            // same thread that called canExit.
            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCanExit = false;
                        }
                    }, 2000);

            return false;
        }
    }
}
