/*
 * Declares one request for a player's real-name record: a GET on account/idcard/v1 with client_id
 * as a query parameter and a JSON content-type header, returning a Task of IdCardResult.
 */
package app.zenvario.api;

import anti.addiction.rx.Task;
import app.zenvario.core.network.http.annotation.Get;
import app.zenvario.core.network.http.annotation.Headers;
import app.zenvario.core.network.http.annotation.Query;

import app.zenvario.model.IdCardResult;

public interface IdCardApi {
  /**
   * 获取玩家帐号的实名认证信息
   *
   * @param clientId 必须，客户端id
   * @return IdCardResult
   */
  @Get("account/idcard/v1")
  @Headers("Content-Type: application/json;charset=UTF-8")
  Task<IdCardResult> verifyIdCard(@Query("client_id") String clientId);
}
