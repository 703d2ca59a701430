package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.prirobex.selrilix.backend.Config;

import g.d.b.c.a.m_2;
import g.d.b.c.a.o_2;
import g.d.b.c.a.q_2;
import g.d.b.c.e.a.ak2;
import g.d.b.c.e.a.d8;
import g.d.b.c.e.a.kn2;
import g.d.b.c.e.a.sj2;

public final class RewardedAdController extends FullScreenAdController {
    @Override
    public void requestAd(Context context, String id, g.d.b.c.a.f adRequest, g.d.b.c.a.d callback) {
        RewardedLoadCallback rewardedAdLoadCallback = new RewardedLoadCallback(callback);

        g.d.b.c.a.z.a.n(context, "Context cannot be null.");
        g.d.b.c.a.z.a.n(id, "AdUnitId cannot be null.");
        g.d.b.c.a.z.a.n(adRequest, "AdRequest cannot be null.");
        g.d.b.c.a.z.a.n(rewardedAdLoadCallback, "LoadCallback cannot be null.");
        d8 rewardedAdLoader = new d8(context, id);
        kn2 requestData = adRequest.a;
        try {
            rewardedAdLoader.b.c6(ak2.a(context, requestData), new sj2<>(rewardedAdLoadCallback, rewardedAdLoader));
        } catch (RemoteException e) {
            g.d.b.c.a.z.a.W2("#007 Could not call remote method.", e);
            rewardedAdLoadCallback.a(new o_2(0, "Internal Error.", "com.google.android.gms.ads", null, null));
        }
    }

    @Override
    public void clearCallbacks(Object ad) {
        g.d.b.c.a.c0.a rewardedAd = (g.d.b.c.a.c0.a) ad;
        rewardedAd.a(null);
        rewardedAd.b(null);
    }

    @Override
    public void showAd(Activity activity, Object ad, final m_2 callback, final q_2 onPaidEventListener) {
        g.d.b.c.a.c0.a rewardedAd = (g.d.b.c.a.c0.a) ad;
        rewardedAd.a(callback);
        rewardedAd.b(onPaidEventListener);
        rewardedAd.c(activity);
    }

    public RewardedAdController(Config.Ad config) {
        super(config);
    }
}
