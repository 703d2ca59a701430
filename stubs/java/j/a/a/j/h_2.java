// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ICSOpenVPNApplication, under the name its
// caller uses (j.a.a.j.h_2): the Application that the app's own Application extends.
package j.a.a.j;

import android.app.Application;

public class h_2 extends Application {
}
