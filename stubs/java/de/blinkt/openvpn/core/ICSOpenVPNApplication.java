// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ICSOpenVPNApplication: the Application that
// the app's own Application extends.
package de.blinkt.openvpn.core;

import android.app.Application;

public class ICSOpenVPNApplication extends Application {
}
