/*
 * Routes toolbar menu taps. Three items open an activity of this app, and the share item sends a
 * store link for this package through a chooser. Any other id is ignored.
 */
package app.home.flow;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.prirobex.selrilix.R;
import com.prirobex.selrilix.ui.FaqActivity;
import com.prirobex.selrilix.ui.home.MainActivity;
import com.prirobex.selrilix.ui.location.LocationActivity;
import com.prirobex.selrilix.ui.protocol.ProtocolInfoActivity;

import l.r.b.i_2;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {


  @Override public final boolean onMenuItemClick(MenuItem it) {
    Intent intent;
    i_2.d(it, "it");
    switch (it.getItemId()) {
      case R.id.menu_help:
        intent = new Intent();
        intent.setClass(activity, FaqActivity.class);
        break;
      // The share case starts its own chooser and returns at once, because the start call below is
      // used only for the explicit activity intents.
      case R.id.menu_share:
        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link is built from the running package name; e.g. a package x.y gives a link ending
        // in id=x.y.
        intent.putExtra(Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent,null);
        activity.startActivity(chooser);
        return true;
      case R.id.menu_location:
        intent = new Intent();
        intent.setClass(activity, LocationActivity.class);
        break;
      case R.id.menu_protocol_info:
        intent = new Intent();
        intent.setClass(activity, ProtocolInfoActivity.class);
        break;
      // Ids not handled above still report the click as handled.
      default:
        return true;
    }
    activity.startActivity(intent);
    return true;
  }

  public final MainActivity activity;

  public ToolbarMenuListener(MainActivity activity) {
    this.activity = activity;
  }
}
