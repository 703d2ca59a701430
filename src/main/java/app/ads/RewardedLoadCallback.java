package app.ads;

import g.d.b.c.a.o_2;

public final class RewardedLoadCallback extends g.d.b.c.a.c0.b {
    public final g.d.b.c.a.d callback;

    @Override
    public void b(Object ad) {
        g.d.b.c.a.c0.a rewardedAd = (g.d.b.c.a.c0.a) ad;
        callback.b(rewardedAd);
    }

    public RewardedLoadCallback(g.d.b.c.a.d callback) {
        this.callback = callback;
    }

    @Override
    public void a(o_2 error) {
        callback.a(error);
    }
}
