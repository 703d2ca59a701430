package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServers;

/**
 * The start (README: mvn test -Pstart): the stand-in servers, then the app as Android starts it
 * inside Robolectric (the Application from the manifest, then the launcher activity), followed
 * to the home screen, whose texts it prints and whose PNG it saves. No assertions. What a user
 * taps on the way (the system property start.taps: view id names, e.g. the privacy agreement's
 * accept button on a first run) is tapped once each when it shows; what covers the home screen
 * once it is reached (the launch ad) is closed with back, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String HOME = "com.prirobex.selrilix.ui.home.MainActivity";

    static {
        StandInServers.start();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().printScreens(true);
        host.launch();
        host.printTexts();
        long end = System.currentTimeMillis() + 60_000;
        String last = null;
        java.util.List<String> taps = new java.util.ArrayList<>(
                java.util.Arrays.asList(System.getProperty("start.taps", "").split(",")));
        while (!HOME.equals(host.current().getClass().getName()) && System.currentTimeMillis() < end) {
            host.run(200);
            if (!host.current().getClass().getName().equals(last)) {
                last = host.current().getClass().getName();
                host.printTexts();
            }
            // a user back on the home screen from what covers it (the launch ad)
            if (!HOME.equals(last) && host.reached().stream().anyMatch(a -> HOME.equals(a.getClass().getName()))) {
                System.out.println("back");
                host.back();
            }
            for (String tap : new java.util.ArrayList<>(taps)) {
                if (host.shows(tap)) {
                    System.out.println("tap " + tap);
                    host.tap(tap);
                    taps.remove(tap);
                }
            }
        }
        host.run(3_000);
        host.printTexts();
        host.savePng(System.getProperty("start.png", "home.png"));
    }
}
