package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.prirobex.selrilix.backend.Config;

import g.d.b.c.a.m_2;
import g.d.b.c.a.o_2;
import g.d.b.c.a.q_2;
import g.d.b.c.e.a.ak2;
import g.d.b.c.e.a.ck2;
import g.d.b.c.e.a.hk2;
import g.d.b.c.e.a.kn2;
import g.d.b.c.e.a.mk2;
import g.d.b.c.e.a.pl2;
import g.d.b.c.e.a.rk2;
import g.d.b.c.e.a.wa;
import g.d.b.c.e.a.wk2;
import g.d.b.c.e.a.yf2;

import m.a.GlobalScope;
import m.a.Job;

public final class InterstitialAdController extends FullScreenAdController {

    public long loadTime;
    public Job reloadJob;

    @Override
    public boolean isAdValid(Object ad) {
        g.d.b.c.a.v.a interstitialAd = (g.d.b.c.a.v.a) ad;
        return interstitialAd != null && System.currentTimeMillis() - loadTime < 4 * 60 * 60 * 1000;
    }

    @Override
    public void requestAd(Context context, String id, g.d.b.c.a.f adRequest, final g.d.b.c.a.d callback) {
        g.d.b.c.a.v.a.a_2 interstitialAdLoadCallback = new g.d.b.c.a.v.a.a_2() {
            @Override
            public void b(Object ad) {
                g.d.b.c.a.v.a interstitialAd = (g.d.b.c.a.v.a) ad;
                loadTime = System.currentTimeMillis();
                callback.b(interstitialAd);

                if (reloadJob != null) j.a.a.j.g_2.q(reloadJob, null, 1, null);
                reloadJob = j.a.a.j.g_2.e0(GlobalScope.f, null, null, new ReloadOnExpiredCoroutine(InterstitialAdController.this, null), 3, null);
            }

            @Override
            public void a(o_2 error) {
                callback.a(error);
            }
        };

        g.d.b.c.a.z.a.n(context, "Context cannot be null.");
        g.d.b.c.a.z.a.n(id, "adUnitId cannot be null.");
        g.d.b.c.a.z.a.n(adRequest, "AdRequest cannot be null.");
        kn2 requestData = adRequest.a;
        wa adapterCreator = new wa();
        try {
            ck2 adSize = ck2.I();
            mk2 clientApiBroker = wk2.j.b;
            pl2 adManager = (pl2) new rk2(clientApiBroker, context, adSize, id, adapterCreator).b(context, false);
            adManager.P3(new hk2(1));
            adManager.I3(new yf2(interstitialAdLoadCallback, id));
            adManager.W2(ak2.a(context, requestData));
        } catch (RemoteException e) {
            g.d.b.c.a.z.a.W2("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void clearCallbacks(Object ad) {
        g.d.b.c.a.v.a interstitialAd = (g.d.b.c.a.v.a) ad;
        interstitialAd.a(null);
    }

    @Override
    public void showAd(Activity activity, Object ad, m_2 callback, q_2 onPaidEventListener) {
        g.d.b.c.a.v.a interstitialAd = (g.d.b.c.a.v.a) ad;
        interstitialAd.a(callback);
        interstitialAd.b(activity);
    }

    public InterstitialAdController(Config.Ad config) {
        super(config);
    }
}
