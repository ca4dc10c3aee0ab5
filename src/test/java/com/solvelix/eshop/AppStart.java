/*
 * Walks the app's first screens under Robolectric against the in-process server. It starts the
 * launcher activity from the manifest, then the screen that activity's button opens, then whatever
 * that screen starts. Each screen is built, made visible and printed with the texts of its visible
 * TextViews.
 */
package com.solvelix.eshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README): the replacement server is up, the
 * manifest's launcher starts and the run goes on as the app's own code does, printing each screen.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + server.baseUrl());
        Intent launcher = MyApp.mContext.getPackageManager()
                .getLaunchIntentForPackage(MyApp.mContext.getPackageName());
        Activity guide = show(launcher);
        // R.id.btn starts the next activity; Robolectric only records it, so show builds it from
        // the Intent.
        guide.findViewById(R.id.btn).performClick();
        Activity main = show(shadowOf(guide).getNextStartedActivity());
        show(shadowOf(main).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // visible() attaches the window so the views are laid out before their texts are read.
        Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + type.getSimpleName() + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        // Skips invisible and gone views along with all their children; output looks like "screen:
        // Name | text1 | text2".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
