/*
 * Base for the UI tests: each test gets a fresh loopback server that receives the app's requests,
 * launches MainActivity through Robolectric, and drives the screens with helpers that click, type
 * and read views by id. Background requests run on real threads while the main looper is paused,
 * so the helpers drain the looper after each action and poll until results arrive.
 */
package com.brisadex.ansejamedicallabs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the app from MainActivity against a FakeLabServer, and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    FakeLabServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new FakeLabServer();
        // Home fetches slides on every launch; an empty array gives it a valid reply with no
        // slides.
        server.reply("slider", "[]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class);
        // setup takes the activity through create, start and resume, so the home screen is
        // showing.
        activity = controller.setup().get();
    }

    NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    int screen() {
        return nav().getCurrentDestination().getId();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        // Runs whatever the click posted, such as a navigation or a dialog.
        ShadowLooper.idleMainLooper();
    }

    /** Presses back once the held request has come, then lets the server answer it and the app take the answer. */
    void answerAfterLeaving(String key) throws InterruptedException {
        waitFor(() -> server.requests.containsKey(key));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        server.letGo(key);
        // Waits up to 10 seconds for the app's callback to be queued on the main looper, then runs
        // it after the screen is already gone.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the background tasks and the main thread run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Each turn drains the main looper so TaskRunner results get delivered, then checks the
        // condition again every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
