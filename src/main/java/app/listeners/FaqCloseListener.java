/*
 * Closes the FAQ screen by finishing its activity when the attached view is clicked.
 */
package app.listeners;

import android.view.View;

import com.prirobex.selrilix.ui.FaqActivity;

public class FaqCloseListener implements View.OnClickListener {


  public final FaqActivity activity;

  public FaqCloseListener(FaqActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
