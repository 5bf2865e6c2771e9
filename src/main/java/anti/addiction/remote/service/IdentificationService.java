/*
 * Every method returns a Task, so a request is built when the method is called but sent only on
 * subscribe. All paths sit under identification/v1/, and each null argument drops its query
 * parameter.
 */
package anti.addiction.remote.service;

import anti.addiction.model.IdentifyStateInfo;
import anti.addiction.model.playlog.IdentifyManuallyParams;
import anti.addiction.model.response.HeartBeatResult;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.rx.Task;
import app.zenvario.core.network.http.annotation.Body;
import app.zenvario.core.network.http.annotation.Get;
import app.zenvario.core.network.http.annotation.Post;
import app.zenvario.core.network.http.annotation.Query;

/**
 * 实名认证服务器接口，地址为 ApiFactory.IDENTIFY_HOST
 */
public interface IdentificationService {

    @Post("identification/v1/heartbeat")
    Task<HeartBeatResult> heartbeat(@Query("client_id") String appId, @Query("code") String code);

    /**
     * A null uid omits user_id, so the server gets only client_id and code.
     */
    @Get("identification/v1/state")
    Task<IdentifyStateResponse> queryIdentifyState(@Query("client_id") String appId,
                                                   @Query("code") String code,
                                                   @Query("user_id") String uid);

    /**
     * Sends client_id and user_id in the query, in parameter order, and params as the JSON body.
     */
    @Post("identification/v1/manual")
    Task<IdentifyStateResponse> identifyManually(@Query("client_id") String appId,
                                                 @Query("user_id") String uid,
                                                 @Body IdentifyManuallyParams params);

    /**
     * The same client_id query as the others, fed here from a parameter named clientId.
     */
    @Get("identification/v1/info")
    Task<IdentifyStateInfo> fetchIdentifyState(@Query("client_id") String clientId,
                                                @Query("user_id") String userId);
}
