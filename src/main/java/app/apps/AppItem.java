/*
 * Immutable pair of an installed app's info and whether it is selected, with equality and hashing
 * over both fields.
 */
package app.apps;

import android.content.pm.ApplicationInfo;

import l.r.b.i_2;

public final class AppItem {

  public final ApplicationInfo appInfo;

  public final boolean isSelected;

  public AppItem(ApplicationInfo appInfo, boolean isSelected) {
    i_2.e(appInfo, "appInfo");
    this.appInfo = appInfo;
    this.isSelected = isSelected;
  }

  /**
   * True for the same instance, or when both the app info objects are equal and the selection
   * flags match; any object that is not an AppItem gives false.
   */
  @Override public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AppItem) {
        AppItem app = (AppItem) other;
        return i_2.a(this.appInfo, app.appInfo) &&
            this.isSelected == app.isSelected;
      }
      return false;
    }
    return true;
  }

  /**
   * The app info hash is multiplied by 31 and 1 is added when selected; e.g. an info hash of 2 and
   * selected gives 63.
   */
  @Override public int hashCode() {
    ApplicationInfo info = this.appInfo;
    int result = (info != null ? info.hashCode() : 0) * 31;
    boolean selected = this.isSelected;
    if (selected) {
      selected = true;
    }

    return result + (selected ? 1 : 0);
  }

  @Override public String toString() {
    return "App(appInfo=" + this.appInfo + ", isSelected=" + this.isSelected + ")";
  }
}
