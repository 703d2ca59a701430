package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part of Android inside Robolectric, for the start and the tests. The main looper
 * runs on its own thread (robolectric.properties: looperMode=INSTRUMENTATION_TEST, as the app
 * loops the main looper itself), on Robolectric's clock, which the host moves on while the app's
 * own threads run on the real clock. It starts the launcher activity, follows each activity the
 * app starts and each one that finishes (a plain back stack), and creates and starts the services
 * that the app starts, which Robolectric only records. Bound services are created and bound by
 * Robolectric itself (-Drobolectric.bindRealServices=true, in app/pom.xml); a start reaches the
 * same instance.
 */
public final class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Activity> reached = new ArrayList<>();
    private boolean printScreens;
    private int startId;

    /**
     * Creates the app's content providers, which Android creates at the app's start and
     * Robolectric leaves out (androidx.startup's, which attaches the process lifecycle).
     */
    public AppHost() {
        onMain(() -> {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                if (app.getContentResolver().acquireContentProviderClient(provider.authority) == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                    Robolectric.setupContentProvider(type, provider.authority);
                }
            }
            return null;
        });
    }

    public AppHost printScreens(boolean print) {
        printScreens = print;
        return this;
    }

    /** Runs on the main thread and returns the result. */
    public static <T> T onMain(Callable<T> task) {
        Object[] result = new Object[1];
        RuntimeException[] failure = new RuntimeException[1];
        ShadowInstrumentation.runOnMainSyncNoIdle(() -> {
            try {
                result[0] = task.call();
            } catch (RuntimeException e) {
                failure[0] = e;
            } catch (Exception e) {
                failure[0] = new IllegalStateException(e);
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public static void onMain(Runnable task) {
        onMain(() -> {
            task.run();
            return null;
        });
    }

    /** Starts the launcher activity, as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** Starts an activity from an intent, pausing the one on top; another app's is only logged. */
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("== outside the app: " + intent);
                return null;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = activityClass(intent.getComponent().getClassName());
        ActivityController<? extends Activity> top = stack.peek();
        ActivityController<? extends Activity> controller = onMain(() -> {
            if (top != null) {
                top.pause();
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            if (top != null) {
                top.stop();
            }
            return started;
        });
        stack.push(controller);
        reached.add(controller.get());
        if (printScreens) {
            System.out.println("== " + type.getName());
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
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

    /** Whether the activity on top shows a view with the given id name. */
    public boolean shows(String idName) {
        return onMain(() -> {
            View view = view(idName);
            return view != null && view.isShown();
        });
    }

    /** Taps the view with the given id name on the activity on top, as a user does. */
    public void tap(String idName) {
        if (!shows(idName)) {
            throw new AssertionError("no view shown: " + idName);
        }
        onMain(() -> view(idName).performClick());
        step(0);
    }

    private View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 || current() == null ? null : current().findViewById(id);
    }

    /** Presses back on the activity on top. */
    public void back() {
        onMain(() -> current().onBackPressed());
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
        if (!type.isInstance(current())) {
            throw new AssertionError("left " + type.getName() + ", on top: " + current());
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
        // Robolectric hands the recorded starts back newest first; Android runs them in order.
        Deque<Intent> services = new ArrayDeque<>();
        for (Intent service; (service = shadowApp.getNextStartedService()) != null; ) {
            services.push(service);
        }
        for (Intent service : services) {
            onMain(() -> startService(service));
        }
        Deque<Intent> activities = new ArrayDeque<>();
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            activities.push(next);
        }
        for (Intent next : activities) {
            start(next);
        }
        onMain(this::dropFinished);
    }

    private void dropFinished() {
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below != stack.peek() && below.get().isFinishing()) {
                stack.remove(below);
                below.destroy();
            }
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

    /**
     * Delivers a start to the service: one instance per component, shared with the binds that
     * Robolectric's real bound services make (their records are reached by reflection, as
     * Robolectric keeps them private). Robolectric lists bind intents among the started services
     * too; those are left to the binds.
     */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Object bound = field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
            Map<ComponentName, Object> records = (Map<ComponentName, Object>) field(bound, "records");
            Object record = records.get(component);
            if (record != null && ((Map<Intent.FilterComparison, ?>) field(record, "binders"))
                    .containsKey(new Intent.FilterComparison(intent))) {
                return;
            }
            if (record == null) {
                Constructor<?> constructor = Class.forName(bound.getClass().getName() + "$ServiceRecord",
                        true, bound.getClass().getClassLoader()).getDeclaredConstructor(ComponentName.class);
                constructor.setAccessible(true);
                record = constructor.newInstance(component);
                records.put(component, record);
            }
            if (field(record, "service") == null) {
                Method create = record.getClass().getDeclaredMethod("create");
                create.setAccessible(true);
                create.invoke(record);
            }
            ((Service) field(record, "service")).onStartCommand(intent, 0, ++startId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The texts shown on the activity on top, in view order. */
    public List<String> texts() {
        return onMain(() -> {
            List<String> texts = new ArrayList<>();
            collect(current().getWindow().getDecorView(), texts);
            return texts;
        });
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
    public void savePng(String path) {
        onMain(() -> {
            View root = current().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return null;
        });
        System.out.println("saved " + path);
    }
}
