/*
 * Compares NavItem entries for list diffing: two entries are the same row when their titles are
 * equal, and unchanged when the items themselves are equal.
 */
package app.home.flow;

import androidx.recyclerview.widget.DiffUtil;

import l.r.b.i_2;

public final class NavDiffCallback extends DiffUtil.ItemCallback {

  public static final NavDiffCallback INSTANCE = new NavDiffCallback();

  @Override public boolean areContentsTheSame(Object oldItem, Object newItem) {
    NavItem oldItem_ = (NavItem) oldItem;
    NavItem newItem_ = (NavItem) newItem;
    i_2.e(oldItem_, "oldItem");
    i_2.e(newItem_, "newItem");
    // The content check uses the items' own equality, however NavItem defines it.
    return i_2.a(oldItem_, newItem_);
  }

  @Override public boolean areItemsTheSame(Object oldItem, Object newItem) {
    NavItem oldItem_ = (NavItem) oldItem;
    NavItem newItem_ = (NavItem) newItem;
    i_2.e(oldItem_, "oldItem");
    i_2.e(newItem_, "newItem");
    return i_2.a(oldItem_.title, newItem_.title);
  }
}
