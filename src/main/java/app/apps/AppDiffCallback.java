/*
 * Tells a DiffUtil-backed list how AppItem entries compare: two entries are the same row when
 * their package names match, and unchanged when their selection flags match.
 */
package app.apps;

import androidx.recyclerview.widget.DiffUtil;

import l.r.b.i_2;

public final class AppDiffCallback extends DiffUtil.ItemCallback<Object> {

  public static final AppDiffCallback INSTANCE = new AppDiffCallback();

  @Override public boolean areContentsTheSame(Object oldItem, Object newItem) {
    AppItem oldItem_ = (AppItem) oldItem;
    AppItem newItem_ = (AppItem) newItem;
    i_2.e(oldItem_, "oldItem");
    i_2.e(newItem_, "newItem");
    // Only the selection flag is compared, so a new label or icon with the same selection is not
    // seen as a change.
    return oldItem_.isSelected == newItem_.isSelected;
  }

  @Override public boolean areItemsTheSame(Object oldItem, Object newItem) {
    AppItem oldItem_ = (AppItem) oldItem;
    AppItem newItem_ = (AppItem) newItem;
    i_2.e(oldItem_, "oldItem");
    i_2.e(newItem_, "newItem");
    return i_2.a(oldItem_.appInfo.packageName, newItem_.appInfo.packageName);
  }
}
