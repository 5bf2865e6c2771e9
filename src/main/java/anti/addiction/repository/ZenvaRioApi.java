/*
 * Wraps the identification service calls; each returns a Task from an IdentificationService proxy
 * that ApiFactory creates for the identify host. identifyState checks its inputs first and, when
 * one is empty, returns an error Task without making a request. identifyManually puts the name and
 * ID card into a JSON object, encrypts it with the RSA public key held here and Base64-encodes it
 * before sending. The other calls pass their arguments through unchanged.
 */
package anti.addiction.repository;

import android.text.TextUtils;
import android.util.Base64;

import anti.addiction.model.IdentifyStateInfo;
import anti.addiction.model.playlog.IdentifyManuallyParams;
import anti.addiction.model.response.HeartBeatResult;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.net.ApiFactory;
import anti.addiction.remote.crypto.RsaUtils;
import anti.addiction.remote.service.IdentificationService;
import anti.addiction.rx.Task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class ZenvaRioApi {

    // 实名信息加密用的 RSA 公钥
    private static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1pM6yfulomBTXWKiQT5gK9fY4hq11Kv8D+ewum25oPGReuEn6dez7ogA8bEyQlnYYUoEp5cxYPBbIxJFy7q1qzQhTFphuFzoC1x7DieTvfZbh+b60psEottrCD8M0Pa3h44pzyIp5U5WRpxRcQ9iULolGLHZXJr9nW6bpOsyEIFG5tQ7qCBj8HSFoNBKZH+5Cwh3j5cjmyg55WdJTimg9ysbbwZHYmI+TFPuGo/ckHT6j4TQLCmmxI8Qf5pycn3/qJWFhjx/y8zaxgn2hgxbma8hyyGRCMnhM5tISYQv4zlQF+5RashvKa2zv+FHA5DALzIsGXONeTxk6TSBalX5gQIDAQAB";
    /**
     * Turns the name and ID card map into the JSON string that gets encrypted.
     */
    private Gson gson = new GsonBuilder().create();

    public Task<HeartBeatResult> heartbeat(String appId, String code) {
        IdentificationService api = ApiFactory.create(ApiFactory.IDENTIFY_HOST, IdentificationService.class);
        return api.heartbeat(appId, code);
    }


    public Task<IdentifyStateResponse> identifyState(String appId, String code, String uid) {

        // Only the first empty value is reported. appId is checked before code, and the message
        // uses the labels clientId and userId rather than the parameter names.
        String invalidParam = "";
        if (TextUtils.isEmpty(appId)) {
            invalidParam = "clientId";
        } else  if (TextUtils.isEmpty(code)) {
            invalidParam = "userId";
        }

        if(!TextUtils.isEmpty(invalidParam)){
            // Example: an empty code with a non-empty appId gives an error Task with the message
            // "userId param is empty".
            return Task.error(new Throwable(invalidParam + " param is empty"));
        }

        IdentificationService api = ApiFactory.create(ApiFactory.IDENTIFY_HOST, IdentificationService.class);
        // uid is not checked and is passed as given.
        return api.queryIdentifyState(appId, code, uid);
    }

    public Task<IdentifyStateResponse> identifyManually(String appId, String uid, String idName, String idCard) {
        IdentificationService api = ApiFactory.create(ApiFactory.IDENTIFY_HOST, IdentificationService.class);
        IdentifyManuallyParams params = new IdentifyManuallyParams();
        Map<String, String> nameIdCardMap = new HashMap<>();
        nameIdCardMap.put("name", idName);
        nameIdCardMap.put("id_card", idCard);

        try {
            String json = gson.toJson(nameIdCardMap);
            byte[] encodeByte = RsaUtils.encrypt(json, RsaUtils.toPublicKey(PUBLIC_KEY));
            // Base64.DEFAULT inserts line breaks into long output, so the string can contain
            // newlines; decoding it as UTF-8 loses nothing because Base64 output is ASCII.
            String encodeBase64 = new String(Base64.encode(encodeByte, Base64.DEFAULT), "UTF-8");
            params.data = encodeBase64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.identifyManually(appId, uid, params);
    }

    /**
     * Returns the IdentifyStateInfo model rather than IdentifyStateResponse, and checks none of
     * its inputs.
     */
    public Task<IdentifyStateInfo> fetchIdentifyState(String clientId, String userId) {
        IdentificationService api = ApiFactory.create(ApiFactory.IDENTIFY_HOST, IdentificationService.class);
        return api.fetchIdentifyState(clientId, userId);
    }
}
