package app.zenvario.core.network;

import android.text.TextUtils;

import anti.addiction.net.ApiFactory;
import anti.addiction.net.http.HttpCall;
import app.zenvario.MacSigner;
import app.zenvario.util.AccessTokenReader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Services on the player account's server; each request is signed with the account's token.
 */
public class ApiClient {
  // 帐号服务器地址，以 / 结尾；默认指向本机的替身服务器（stubs/），游戏或测试可改
  public static String baseUrl = "http://localhost:18080/";

  public static <T> T create(String baseUrl, Class<T> service) {
    // Services created here always sign their requests.
    return ApiFactory.create(baseUrl, service, true);
  }

  /**
   * Adds the MAC Authorization built from the token's kid and mac_key, when a token can be read,
   * and the SDK's User-Agent.
   */
  public static void sign(HttpCall<?> call) {
    String tokenJson = AccessTokenReader.readAccessTokenJson();
    if (!TextUtils.isEmpty(tokenJson)) {
      // The token JSON must hold kid and mac_key; if one is missing, get(...).getAsString() throws
      // NullPointerException.
      JsonObject token = new Gson().fromJson(tokenJson, JsonObject.class);
      // ApiFactory builds the call before signing, so the signed URL includes the query string.
      call.headers.put("Authorization", MacSigner.buildMacHeader(call.url, call.method,
          token.get("kid").getAsString(), token.get("mac_key").getAsString()));
    }
    call.headers.put("User-Agent", MacSigner.userAgent());
  }
}
