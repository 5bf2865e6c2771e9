/*
 * Reads the current access token as JSON by reflection. It finds a class by name, calls its static
 * getCurrentAccessToken, then calls toJsonString on the result. Any failure, including a missing
 * class, is printed and yields an empty string.
 */
package app.zenvario.util;

import java.lang.reflect.Method;

public class AccessTokenReader {
  public static String readAccessTokenJson() {
    String accessTokenJson = "";
    try {
      Class<?> accessTokenClass = Class.forName("com.taptap.sdk.AccessToken");
      Method methodGetCurrent = accessTokenClass.getDeclaredMethod("getCurrentAccessToken");
      methodGetCurrent.setAccessible(true);
      Object accessToken = methodGetCurrent.invoke(null);
      Method methodToJson = accessTokenClass.getDeclaredMethod("toJsonString");
      methodToJson.setAccessible(true);
      accessTokenJson = (String) methodToJson.invoke(accessToken);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return accessTokenJson;
  }
}
