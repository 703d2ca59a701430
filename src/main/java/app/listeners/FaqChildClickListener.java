/*
 * Child click listener for the FAQ list. It returns false, leaving the click unhandled so the
 * list's default handling applies.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.prirobex.selrilix.ui.FaqActivity;

public class FaqChildClickListener implements ExpandableListView.OnChildClickListener {
  public FaqChildClickListener(FaqActivity activity) {
  }

  @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {
    return false;
  }
}
