package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of Android inside Robolectric, for the start and the tests: it starts the
 * launcher activity, lets the main looper (on Robolectric's clock) and the app's own threads (on
 * the real clock) run, follows each activity the app starts and each one that finishes (a plain
 * back stack), and creates and starts the services that the app starts, which Robolectric only
 * records. Bound services are created and bound by Robolectric itself
 * (-Drobolectric.bindRealServices=true, set in app/pom.xml).
 */
public final class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<Activity> reached = new ArrayList<>();
    private boolean printScreens;

    public AppHost printScreens(boolean print) {
        printScreens = print;
        return this;
    }

    /** Starts the launcher activity, as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** Starts an activity from an intent, pausing the one on top. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null) {
                top.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (top != null) {
                top.stop();
            }
            stack.push(controller);
            reached.add(controller.get());
            if (printScreens) {
                System.out.println("== " + type.getName());
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The activities reached so far, in order. */
    public List<Activity> reached() {
        return reached;
    }

    /** Presses back on the activity on top. */
    public void back() {
        current().onBackPressed();
        step(0);
    }

    /** Runs the app for the given time on both clocks, following what it starts. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until an activity of the given class is on top (or the time is up); returns it. */
    public <T extends Activity> T runUntil(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            step(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("not reached: " + type.getName() + ", on top: " + current());
        }
        // let the screen settle: layout, first frames, what its coroutines post
        for (int i = 0; i < 10; i++) {
            step(50);
        }
        return type.cast(current());
    }

    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis / 5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowApp.getNextStartedService()) != null) {
            startService(service);
        }
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            start(next);
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
                if (printScreens) {
                    System.out.println("== back to " + stack.peek().get().getClass().getName());
                }
            }
        }
    }

    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                controller = Robolectric.buildService(type, intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on the activity on top, in view order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    public void printTexts() {
        System.out.println("texts on " + current().getClass().getSimpleName() + ": " + texts());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves the activity on top as a PNG (with Robolectric's native graphics). */
    public void savePng(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
