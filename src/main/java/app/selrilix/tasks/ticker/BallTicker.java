package app.selrilix.tasks.ticker;

import com.prirobex.selrilix.widget.BallView;

/**
 * BallView's ticker: each run turns the globe on by one degree and posts itself again for the next
 * frame while the view is animating.
 */
public final class BallTicker implements Runnable {

    public final BallView view;

    public BallTicker(BallView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setRotation((view.getRotation() + 1f) % 360f);
        if (view.animating) {
            view.handler.postDelayed(this, 16L);
        }
    }
}
