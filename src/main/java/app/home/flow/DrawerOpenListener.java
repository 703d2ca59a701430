/*
 * Opens the activity's drawer on click. It searches the DrawerLayout's children for the one whose
 * resolved horizontal gravity equals a fixed value, and throws if no child matches.
 */
package app.home.flow;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prirobex.selrilix.ui.home.MainActivity;

public final class DrawerOpenListener implements View.OnClickListener {

  @Override public final void onClick(View view) {
    final DrawerLayout drawerLayout = MainActivity.getBinding(activity).drawerLayout;
    // Compared with each child's absolute horizontal gravity, so a drawer declared with start or
    // end gravity is matched after being resolved for the current layout direction.
    int gravity = 3;
    final View drawerView = findDrawer(drawerLayout, gravity);
    if (drawerView != null) {
      drawerLayout.openDrawer(drawerView, true);
    }
    else {
      // No matching child means the layout has no drawer on that side; the message gives the
      // gravity in hex.
      StringBuilder message = new StringBuilder();
      throw new IllegalArgumentException(
          message.append("No drawer view found with gravity ")
              .append(Integer.toHexString(gravity)).toString());
    }
  }

  // The drawer whose gravity, resolved for the layout direction, is the one asked for.
  private static View findDrawer(DrawerLayout drawerLayout, int gravity) {
    final int direction = ViewCompat.getLayoutDirection(drawerLayout);
    for (int i = 0; i < drawerLayout.getChildCount(); i++) {
      final View child = drawerLayout.getChildAt(i);
      final int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
      // The child's gravity is resolved for the layout direction and masked to its horizontal bits
      // before comparing, so vertical bits in it do not block a match.
      if ((GravityCompat.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
        return child;
      }
    }
    return null;
  }

  public final MainActivity activity;

  public DrawerOpenListener(MainActivity activity) {
    this.activity = activity;
  }
}
