/*
 * Finds the launcher activity through the package manager and builds it through the full
 * Robolectric lifecycle. It then walks the decor view tree depth-first, printing each shown text
 * and its hint.
 */
package com.galtalin.renyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would (README): the manifest's launcher activity under Robolectric, talking to the
 * backend named by -Dbackend.url, then prints the texts on its screen. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galtalin.renyi");
        // The class comes from the launch intent's component, so this follows whichever activity
        // the manifest marks as launcher.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The condition is never true, so this call cannot end early on success; its result is
        // ignored.
        TestSupport.waitFor(() -> false);
        System.out.println("Screen of " + cls.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so texts on hidden pages are
        // skipped. EditText is a TextView, so input hints print too.
        if (view instanceof TextView && view.isShown()) {
            TextView tv = (TextView) view;
            System.out.println("  [" + tv.getText() + "] " + (tv.getHint() == null ? "" : "(" + tv.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
