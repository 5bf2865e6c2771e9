package com.taptap.sdk;

/**
 * Stand-in for the sign-in library's token class, which AccessTokenReader loads by name. It is on
 * the classpath of the example and the tests only, and holds one fixed sample token of the form
 * that ApiClient signs with (kid and mac_key).
 */
public class AccessToken {
    private static final AccessToken CURRENT = new AccessToken("stub-kid", "stub-mac-key");

    private final String kid;
    private final String macKey;

    private AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public static AccessToken getCurrentAccessToken() {
        return CURRENT;
    }

    public String toJsonString() {
        return "{\"kid\":\"" + kid + "\",\"mac_key\":\"" + macKey + "\",\"token_type\":\"mac\"}";
    }
}
