/*
 * Because these methods return HttpCall rather than Task, nothing is sent until the caller runs
 * execute, which blocks and throws on failure.
 */
package anti.addiction.remote.service;

import anti.addiction.model.ConfigResponse;
import anti.addiction.model.RestrictInfo;
import anti.addiction.model.playlog.PlayLogReport;
import anti.addiction.model.response.ServerTime;
import anti.addiction.net.http.HttpCall;
import app.zenvario.core.network.http.annotation.Body;
import app.zenvario.core.network.http.annotation.Get;
import app.zenvario.core.network.http.annotation.Post;
import app.zenvario.core.network.http.annotation.Query;

/**
 * 防沉迷服务器接口，地址为 ApiFactory.ANTI_ADDICTION_HOST
 */
public interface AntiAddictionHttpApi {

    @Get("v1/config")
    HttpCall<ConfigResponse> getConfig(@Query("code") String code);

    /**
     * The report is sent as a JSON body with a Content-Type header added.
     */
    @Post("v1/play-logs")
    HttpCall<RestrictInfo> uploadPlayLogs(@Body PlayLogReport report);

    /**
     * 服务器时间，单位为秒
     */
    @Get("v1/server-time")
    HttpCall<ServerTime> getServerTime();
}
