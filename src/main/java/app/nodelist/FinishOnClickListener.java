/*
 * Closes the NodeListActivity this listener was built with whenever the view it is attached to is
 * clicked.
 */
package app.nodelist;

import android.view.View;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

public class FinishOnClickListener implements View.OnClickListener {
    public final NodeListActivity activity;

    public FinishOnClickListener(NodeListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
