/*
 * Shared setup for the tests: signs an account in through the Auth stand-in and keeps the session
 * as AuthActivity does, starts the app from its launch intent, reaches screens through the app's
 * NavController, types and clicks, waits for the app's background work, runs Room work off the
 * main thread, builds the rows and finds the sheets, errors and snackbars that several job tests
 * share, and writes screenshots.
 */
package com.mivalia.finance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.MivaliaDatabase;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.security.LockManager;
import com.mivalia.finance.utils.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

final class TestApp {
    static final String PASSWORD = "secret12";

    private TestApp() {}

    static Context ctx() { return RuntimeEnvironment.getApplication(); }

    /**
     * Called after each test: Robolectric keeps the app's static state between the tests of one
     * class while each test gets a new Application, so this lets a showing snackbar time out
     * (Material keeps the current one in a static manager), signs out, and drops the singletons
     * and FileProvider's cached roots that hold the old one.
     */
    static void reset() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        FirebaseAuth.getInstance().signOut();
        CloudSyncManager.getInstance().stop();
        try {
            for (Class<?> type : new Class<?>[] {MivaliaDatabase.class, LockManager.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static MivaliaDatabase db() { return MivaliaApp.getInstance().getDatabase(); }

    /** Runs Room work on a thread of its own (Room refuses the main thread) and waits for its result. */
    static <T> T room(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void room(Runnable work) { room(() -> { work.run(); return null; }); }

    static CustomerEntity customer(String id, String name, double due) {
        CustomerEntity c = new CustomerEntity();
        c.setId(id);
        c.setName(name);
        c.setDueAmount(due);
        return c;
    }

    static ProductEntity product(String id, String name, int stock, int lowStockThreshold) {
        ProductEntity p = new ProductEntity();
        p.setId(id);
        p.setName(name);
        p.setStock(stock);
        p.setLowStockThreshold(lowStockThreshold);
        return p;
    }

    /** Registers the account (once) and signs it in, with the session kept as a remembered login. */
    static FirebaseUser signIn(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, PASSWORD);
        auth.signInWithEmailAndPassword(email, PASSWORD);
        idle();
        FirebaseUser user = auth.getCurrentUser();
        UserSession.save(ctx(), user, true);
        return user;
    }

    /** Starts the launcher activity as a device does and lets the splash pass. */
    static MainActivity start() {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            waitUntil(() -> destination(activity) != R.id.splashFragment);
        return activity;
    }

    /** Signs in and starts the app, then opens the destination (0: stay on the dashboard). */
    static MainActivity open(String email, int destination, Bundle args) {
        signIn(email);
        MainActivity activity = start();
        if (destination != 0) {
            nav(activity).navigate(destination, args);
            idle();
        }
        return activity;
    }

    static NavController nav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    static int destination(MainActivity activity) {
        return nav(activity).getCurrentDestination() == null ? 0 : nav(activity).getCurrentDestination().getId();
    }

    static Fragment fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The sheet the current screen shows under the tag, once it is there. */
    static DialogFragment sheet(MainActivity activity, String tag) {
        FragmentManager fm = fragment(activity).getChildFragmentManager();
        waitUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The error a TextInputLayout shows, as text ("null" when none). */
    static String error(View root, int layout) {
        return String.valueOf(((TextInputLayout) root.findViewById(layout)).getError());
    }

    /** The text of the snackbar in the window of the view, or null when none shows. */
    static String snackbar(View root) {
        TextView t = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper and lets the app's executors work until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        poll(() -> {
            idle();
            return condition.getAsBoolean();
        }, "condition not reached");
    }

    /**
     * Waits, like waitUntil, until the window of the view shows the snackbar text, but checks after
     * each main-looper task: running animations move Robolectric's clock, so one idle() could also
     * run a sheet's dismissal posted for 700 ms later and the text would never be seen.
     */
    static void waitForSnackbar(View root, String text) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        poll(() -> {
            while (!text.equals(snackbar(root)) && !looper.isIdle()) looper.runOneTask();
            return text.equals(snackbar(root));
        }, "snackbar not shown: " + text);
    }

    /**
     * Runs the step every 20 ms, letting the app's executors work in between, until it reports
     * done (10 s at most).
     */
    private static void poll(BooleanSupplier step, String failure) {
        for (int i = 0; i < 500; i++) {
            if (step.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail(failure);
    }

    /** Lets background work settle for a moment (for checks that something did not happen). */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Draws the view into target/screenshots/NAME.png. */
    static void screenshot(View view, String name) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
