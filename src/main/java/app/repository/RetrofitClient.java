package app.repository;

import android.app.Application;

import app.AppGlobals;

import com.prirobex.selrilix.util.Keybox;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n.d0;
import n.z;

import q.b0;
import q.c0;
import q.t;
import q.x;

public final class RetrofitClient {
    public static final RetrofitClient instance = new RetrofitClient();

    public static final byte[] key;

    public static final d0 okHttpClient;

    public static final c0 retrofit;

    public static final ApiService apiService;

    private RetrofitClient() {
    }

    static {
        Application application = AppGlobals.application;
        String keyText = Keybox.getKeys(application)[3];
        key = keyText.getBytes(l.w.a.a);

        d0.a clientBuilder = new d0.a();
        clientBuilder.c_3.add(new EncryptInterceptor(key));
        clientBuilder.c_3.add(new DecryptInterceptor(key));
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.r = n.n0.c.b("timeout", 20L, unit);
        clientBuilder.s = n.n0.c.b("timeout", 20L, unit);
        clientBuilder.t_2 = n.n0.c.b("timeout", 20L, unit);
        okHttpClient = new d0(clientBuilder);

        x platform = x.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        z.a urlBuilder = new z.a();
        urlBuilder.d(null, "https://api.vpnservice.example");
        z baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.g_4;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        g.e.a.x.a moshiBuilder = new g.e.a.x.a();
        g.e.a.x moshi = new g.e.a.x(moshiBuilder);
        converterFactories.add(new q.h0.a.a(moshi, false, false, false));
        Executor callbackExecutor = platform.a();
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        q.i_2 defaultCallAdapterFactory = new q.i_2(callbackExecutor);
        allCallAdapterFactories.addAll(platform.a ? Arrays.asList(new q.e.a[]{q.g_2.a, defaultCallAdapterFactory}) : Collections.singletonList(defaultCallAdapterFactory));
        int converterCount = converterFactories.size() + 1 + (platform.a ? 1 : 0);
        ArrayList allConverterFactories = new ArrayList<>(converterCount);
        allConverterFactories.add(new q.c());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t.a) : Collections.emptyList());
        List converters = Collections.unmodifiableList(allConverterFactories);
        List callAdapters = Collections.unmodifiableList(allCallAdapterFactories);
        retrofit = new c0(okHttpClient, baseUrl, converters, callAdapters, callbackExecutor, false);

        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // Eager validation of every declared service method
        if (retrofit.g) {
            x currentPlatform = x.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new b0(retrofit, ApiService.class));
    }
}
