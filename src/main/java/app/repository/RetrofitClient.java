/*
 * Builds the networking stack once, when the class is first used, and shares it through static
 * fields. The key is the fourth entry from Keybox, as UTF-8 bytes, and is used for both encrypting
 * requests and decrypting responses. After the client is built, the base URL and the ApiService
 * interface are checked before the service proxy is created. If any step throws, the class fails
 * to initialize, and every later use of it also fails.
 */
package app.repository;

import android.app.Application;

import app.selrilix.tasks.VpnServerUtilKt;

import com.prirobex.selrilix.util.Keybox;
import com.squareup.moshi.Moshi;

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

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitClient {
    public static final RetrofitClient instance = new RetrofitClient();

    public static final byte[] key;

    public static final OkHttpClient okHttpClient;

    public static final Retrofit retrofit;

    public static final ApiService apiService;

    private RetrofitClient() {
    }

    static {
        // The application field must already be set before anything first touches RetrofitClient,
        // because this block runs only at that moment.
        Application application = VpnServerUtilKt.application;
        // Index 3 is the fourth key. Its UTF-8 length must be a valid AES key size, or the
        // interceptor constructors below throw.
        String keyText = Keybox.getKeys(application)[3];
        key = keyText.getBytes(kotlin.text.Charsets.UTF_8);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added. The request is encrypted on the way out,
        // and the response is decrypted before EncryptInterceptor hands it back.
        clientBuilder.addInterceptor(new EncryptInterceptor(key));
        clientBuilder.addInterceptor(new DecryptInterceptor(key));
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(20L, unit);
        clientBuilder.readTimeout(20L, unit);
        clientBuilder.writeTimeout(20L, unit);
        okHttpClient = clientBuilder.build();

        HttpUrl baseUrl = HttpUrl.get("https://api.vpnservice.example");
        List<String> pathSegments = baseUrl.pathSegments();
        // A base URL with a bare host has the path "/", so pathSegments is [""] and the check
        // passes. A base that ends in a segment without a trailing slash is rejected.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        Moshi moshi = new Moshi.Builder().build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build();

        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks ApiService and all its parent interfaces breadth-first and rejects any that is
        // generic. ApiService extends nothing, so the loop runs once.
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
        // The returned proxy sends every call through okHttpClient, and so through both
        // interceptors.
        apiService = retrofit.create(ApiService.class);
    }
}
