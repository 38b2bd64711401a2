// Stand-in for app-theme-engine's ATEActivity (not served): an AppCompatActivity that sets the theme its a_2 gives
// before it is created; a(activity) colours the status bar with the primary colour of its theme key.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.a.a_2;

public class ATEActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof a_2) {
            setTheme(((a_2) this).b());
        }
        super.onCreate(savedInstanceState);
    }

    public void a(Activity activity) {
        activity.getWindow().setStatusBarColor(e.c(activity, ((a_2) activity).a()));
    }
}
