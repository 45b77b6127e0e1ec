package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import stub.server.TravelServer;

/** The bus tests' way through the app: login, Home's bus tile, and the screens each one starts. */
final class BusTrip {
    static final String TERMINAL = "PELAGT0000101", USER = "agent1", PASSWORD = "pass123";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();

    BusTrip() {
        ctx = AppTestSupport.freshApp();
        Intent home = AppTestSupport.login(TERMINAL, USER, PASSWORD);
        assertNotNull("login opens Home", home);
        money = MoneyPrefs.getInstance(ctx);
        this.home = home;
    }

    private final Intent home;

    /** Home, then its bus tile: the Intent of Bus_Search_Page. */
    Intent busTile() {
        Home_pelrelio h = Robolectric.buildActivity(Home_pelrelio.class, home).setup().get();
        AppTestSupport.runFor(500);
        while (shadowOf(h).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        h.findViewById(R.id.lin_bus).performClick();
        return next(h, Bus_Search_Page.class);
    }

    /** Starts the activity the Intent names (as the system would) and lets its tasks finish. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.runFor(500);
        return a;
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits (idling the main looper) until the condition holds: the OkHttp search answers on its own threads. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(50);
            AppTestSupport.runFor(100);
        }
    }

    /** A finger's tap on the list row at the position (the lists pick rows by touch). */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        float x = row.getLeft() + 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.runFor(300);
    }

    /** The view showing exactly this text under root (a seat, a dialog's label), or null. */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static String inDays(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
