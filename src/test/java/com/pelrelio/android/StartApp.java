package com.pelrelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the host's part only. It starts the back-end stand-in, gives the device its
 * ANDROID_ID, launches the launcher activity, and then lets the app's own code run: each Intent the app sends
 * is started as the host would start it. Each screen reached is printed and saved as a PNG under
 * target/screens/. Not a test (its name keeps it out of the test run): mvn test -Dtest=StartApp.
 * Options (-D): start.device (the device's ANDROID_ID; default: a device the stand-in knows as registered),
 * start.terminal, start.user, start.password (the agent's login, for the Login screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        AppTestSupport.freshApp();
        System.out.println("START back-end stand-in at " + AppTestSupport.server().baseUrl());
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("start.device", "a1b2c3d4e5f60708"));
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelrelio.android", SplashscreenActivity.class.getName());
        for (int n = 1; n <= MAX_SCREENS && intent != null; n++) {
            String name = intent.getComponent().getClassName();
            Activity activity;
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (Throwable t) {
                System.out.println("STOP at " + intent + ": " + t);
                return;
            }
            AppTestSupport.runFor(3000);
            System.out.println("SCREEN " + n + ": " + name + " (" + save(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png")) + ")");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("DIALOG on " + activity.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity instanceof Login && System.getProperty("start.user") != null) {
                intent = login((Login) activity);
            }
            if (intent == null || intent.getComponent() == null) {
                System.out.println("END: " + name + " started no further screen");
                return;
            }
            System.out.println("INTENT " + intent);
        }
    }

    /** On Login: types start.terminal (when given), start.user and start.password and clicks login, as the user would. */
    private static Intent login(Login login) {
        if (System.getProperty("start.terminal") != null) {
            ((android.widget.TextView) login.findViewById(R.id.edt_loginterminal)).setText(System.getProperty("start.terminal"));
        }
        System.out.println("LOGIN " + System.getProperty("start.user") + " at terminal "
                + ((android.widget.TextView) login.findViewById(R.id.edt_loginterminal)).getText());
        Intent next = AppTestSupport.submitLogin(login, System.getProperty("start.user"), System.getProperty("start.password", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (next == null && dialog != null && dialog.isShowing()) {
            System.out.println("DIALOG on Login: " + texts(dialog.getWindow().getDecorView()));
        }
        return next;
    }

    private static String save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getPath();
    }

    private static String texts(View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
