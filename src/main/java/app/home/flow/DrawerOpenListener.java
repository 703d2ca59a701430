package app.home.flow;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.prirobex.selrilix.ui.home.MainActivity;

public final class DrawerOpenListener implements View.OnClickListener {

  @Override public final void onClick(View view) {
    final DrawerLayout drawerLayout = MainActivity.getBinding(activity).drawerLayout;
    // 3 is Gravity.LEFT, so this opens the drawer on the left side.
    int gravity = 3;
    // A layout with no drawer at that gravity fails loudly instead of silently ignoring the tap.
    drawerLayout.openDrawer(gravity, true);
  }

  public final MainActivity activity;

  public DrawerOpenListener(MainActivity activity) {
    this.activity = activity;
  }
}
