/*
 * Finishes itself right after creation and again whenever it is paused, so it never stays on
 * screen.
 */
package com.briretor.me.view.activity;

import android.app.Activity;
import android.os.Bundle;

public class BlankActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
