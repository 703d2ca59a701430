package app.repository;

import com.prirobex.selrilix.backend.ApiResult;
import com.prirobex.selrilix.backend.Config;
import com.prirobex.selrilix.backend.ServerSet;

import java.util.List;

import l.p.Continuation;

import n.h0;

import q.i0.Body;
import q.i0.POST;

public interface ApiService {
    @POST("/app/configs")
    Object fetchConfig(@Body h0 body, Continuation<? super ApiResult<Config>> continuation);

    @POST("/app/nodes")
    Object fetchServers(@Body h0 body, Continuation<? super ApiResult<List<ServerSet>>> continuation);
}
