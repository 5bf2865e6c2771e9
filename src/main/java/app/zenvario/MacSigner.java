/*
 * Builds the value of a MAC-style request header for one HTTP request, plus a user-agent string.
 * buildMacHeader parses the URL, takes a timestamp in seconds and a 5-character random nonce, and
 * joins them with the method, path, host and port into a signature base. It signs that base with
 * HMAC-SHA1 under the client key and Base64-encodes the result. The header carries only the id,
 * timestamp, nonce and MAC, not the other signed fields.
 */
package app.zenvario;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MacSigner {

  /**
   * @param urlStr       必须，请求的完整url
   * @param httpMethod   必须，请求的http的方法，GET，POST等
   * @param idValue      必须，客户端id
   * @param keyValue     必须，客户端密钥
   */
  public static String buildMacHeader(String urlStr, String httpMethod, String idValue, String keyValue) {
    try {
      URL url = new URL(urlStr);
      String tsValue = timestamp();
      String nonceValue = randomNonce(5);
      String hostValue = url.getHost();
      // requestUri is everything after the last occurrence of the host, query included: with host
      // h and a URL ending in h/a?b=1, it is /a?b=1.
      int lastIndex = urlStr.lastIndexOf(hostValue) + hostValue.length();
      String requestUri = urlStr.substring(lastIndex);
      // The port comes only from the scheme prefix: https gives 443, and anything else gives 80.
      String port = urlStr.startsWith("https") ? "443" : "80";
      // 2.计算签名
      String signatureBase = buildSignatureBase(tsValue, nonceValue, httpMethod, requestUri,
          hostValue, port, "");
      // The MAC covers the newline-joined base, keyed by the client secret.
      String macValue = hmacSha1Base64(signatureBase, keyValue);
      StringBuilder sb = new StringBuilder();
      // The resulting form is MAC id="…",ts="…",nonce="…",mac="…".
      sb.append("MAC");
      sb.append(" ");
      sb.append(formatParam("id", idValue));
      sb.append(",");
      sb.append(formatParam("ts", tsValue));
      sb.append(",");
      sb.append(formatParam("nonce", nonceValue));
      sb.append(",");
      sb.append(formatParam("mac", macValue));
      return sb.toString();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    // This is reached only when urlStr can't be parsed as a URL, so the caller gets null instead
    // of a header.
    return null;
  }

  /**
   * Quotes the value, so id and abc give id="abc". An empty key or value yields null.
   */
  private static String formatParam(String key, String value) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return null;
    }
    return key + "=" + "\"" + value + "\"";
  }

  /**
   * 随机生成nonce字符串
   *
   * @param numChar nonce字符串长度
   * @return 随机生成的nonce字符串
   */
  private static String randomNonce(int numChar) {
    // Draws numChar characters from 26 lowercase letters and 10 digits. With 5 characters that
    // gives 36^5 = 60,466,176 possible nonces.
    Random random = new Random();
    StringBuffer nonce = new StringBuffer();
    String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
    for (int i = 0; i < numChar; i++) {
      nonce.append(chars.charAt(random.nextInt(chars.length())));
    }
    return nonce.toString();
  }

  /**
   * 生成时间戳
   *
   * @return 生成的时间戳字符串
   */
  private static String timestamp() {
    // Seconds since the epoch, zero-padded to at least 10 digits, so 123 becomes 0000000123.
    // Locale.US keeps the digits ASCII.
    return String.format(Locale.US, "%010d", System.currentTimeMillis() / 1000L);
  }

  /**
   * Appends the platform's http.agent system property to a fixed SDK prefix.
   */
  public static final String userAgent() {
    return "ZenvaRioAndroidSDK/1.1.0 " + System.getProperty("http.agent");
  }

  /**
   * Joins seven fields, each followed by a newline, in the order ts, nonce, method, uri, host,
   * port, ext. An empty ext still adds its trailing newline. Returns null if ts, nonce, method,
   * host or port is empty; uri may be empty.
   */
  private static String buildSignatureBase(String ts, String nonce, String method,
      String uri, String host, String port,
      String ext) {
    if (TextUtils.isEmpty(ts)
        || TextUtils.isEmpty(nonce)
        || TextUtils.isEmpty(method)
        || TextUtils.isEmpty(host)
        || TextUtils.isEmpty(port)) {
      return null;
    }

    return ts + "\n" + nonce + "\n" +
        method + "\n" + uri + "\n" + host + "\n" + port + "\n" +
        (TextUtils.isEmpty(ext) ? "" : ext) + "\n";
  }

  private static String hmacSha1Base64(String signatureBase, String keyString) {
    try {
      SecretKeySpec key = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(key);

      byte[] bytes = mac.doFinal(signatureBase.getBytes("UTF-8"));
      // NO_WRAP keeps the Base64 text on one line so it fits in a single header value.
      byte encode[] = Base64.encode(bytes, Base64.DEFAULT | Base64.NO_WRAP);

      return new String(encode, "UTF-8");
    } catch (NoSuchAlgorithmException e) {
      // A missing HmacSHA1 algorithm or a rejected key surfaces as an unchecked
      // IllegalStateException.
      throw new IllegalStateException(e);
    } catch (InvalidKeyException e) {
      throw new IllegalStateException(e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
}
