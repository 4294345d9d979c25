/*
 * Helpers that PersonalTest shares: they start and stop the backend, passing its address to the
 * app through the backend.url system property, wait for answers by idling the main looper, and
 * move between screens. startBackend must run before signIn, since logging in already calls the
 * backend, and stopBackend must run after each test. next takes the intent an activity has started
 * and builds that activity, signIn uses it to get from LoginActivity to MainActivity, and tab and
 * shown find the fragment that a tap on the bottom bar shows.
 */
package com.galtalin.renyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;

import backend.BackendStub;

import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in on a free port, waiting for answers, moving between screens. */
public class TestSupport {
    /**
     * signIn saves these two as telNum and pwd; PersonalTest also reads a preference stored with
     * PHONE as its key.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    /**
     * Replaced by every startBackend; answersAfter locks on this object.
     */
    public static BackendStub backend;

    /** Starts a fresh backend stand-in and points the app at it. */
    public static void startBackend() throws Exception {
        backend = BackendStub.start(0);
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port());
    }

    public static void stopBackend() {
        backend.stop();
        // Clearing the property keeps any address set during a test from reaching the next one.
        System.clearProperty("backend.url");
    }

    /** Idles the main looper until the condition holds or five seconds pass; true when it held. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The loop makes 100 rounds of 50 ms each, which is five seconds of sleep plus the time
        // spent idling. A condition that already holds returns after a single idle with no sleep.
        for (int i = 0; i < 100; i++) {
            // Idling runs the tasks that background threads have posted to the main thread, such
            // as network callbacks, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Unlike Runnable, the steps may throw checked exceptions.
     */
    public interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps while the stand-in holds its answers back, then lets them come; nothing may crash meanwhile. */
    public static void answersAfter(Steps steps) throws Exception {
        // An array, so that the handler lambda can write to it; only the last uncaught exception
        // is kept.
        Throwable[] died = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
        // The steps run on this thread while the lock on backend is held. An exception from the
        // steps releases the lock, skips the reset of the handler below and is passed on.
        synchronized (backend) {
            steps.run();
        }
        // The answers get 500 ms on their own threads, and idling then runs the callbacks they
        // posted, so that a crash in one of them reaches the handler.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(died[0]);
    }

    /** Lets the answers in flight come while the main looper stands; the list must not change meanwhile. */
    public static void arrive(ListView l) throws Exception {
        // The main looper is not idled here, so callbacks stay queued. ListView.getCount gives the
        // count it last took from the adapter, and a difference means the adapter's data changed
        // without notifyDataSetChanged.
        Thread.sleep(500);
        assertEquals(l.getCount(), l.getAdapter().getCount());
    }

    /** Waits for the next activity started from any screen, checks its class, then creates and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each start can be taken only
        // once. Polling is needed because many screens start the next one only after an answer
        // arrives.
        assertTrue("nothing started", waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Saves the seeded teacher's number and password; the launcher then logs in by itself and opens MainActivity. */
    public static MainActivity signIn() throws Exception {
        SPNewUtils sp = new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME");
        sp.putString("telNum", PHONE);
        sp.putString("pwd", PASSWORD);
        // LoginActivity must log in with the saved pair and start MainActivity within waitFor's
        // five seconds.
        return next(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
    }

    /** Shows the list's last row and lets the scroll come to rest there, as a user's fling does. */
    public static void scrollToEnd(ListView list) {
        // The listener is called directly instead of scrolling. For 10 rows this calls
        // onScroll(list, 0, 10, 10), so every row, and with it the last one, counts as visible.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        listener.onScroll(list, 0, count, count);
        // The idle state comes after onScroll, the order in which a real fling ends.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static void clickRow(ListView list, int position) {
        // A freshly built row view is passed rather than the row on screen; the id equals the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps one of MainActivity's bottom tabs and gives back the fragment it shows. */
    public static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> cls) {
        main.findViewById(tabId).performClick();
        return shown(main, cls);
    }

    public static <T extends Fragment> T shown(MainActivity main, Class<T> cls) {
        // Idling lets the fragment transaction started by the tap complete before the fragments
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment that is not hidden counts, so one of the class that is added but
            // hidden is skipped; finding none throws an AssertionError.
            if (cls.isInstance(f) && !f.isHidden()) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }
}
