/*
 * Retrofit declaration of two POST endpoints. Each takes a request body and a Continuation, so it
 * can be called as a suspending function. The results come back as an ApiResult holding either the
 * app Config or a list of ServerSet.
 */
package app.repository;

import com.prirobex.selrilix.backend.ApiResult;
import com.prirobex.selrilix.backend.Config;
import com.prirobex.selrilix.backend.ServerSet;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("/app/configs")
    Object fetchConfig(@Body RequestBody body, Continuation<? super ApiResult<Config>> continuation);

    @POST("/app/nodes")
    Object fetchServers(@Body RequestBody body, Continuation<? super ApiResult<List<ServerSet>>> continuation);
}
