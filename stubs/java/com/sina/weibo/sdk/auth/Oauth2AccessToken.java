// Stand-in for the Weibo SDK's Oauth2AccessToken: uid and token, valid until it expires.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid, accessToken;
    private final long expiresAt;

    public Oauth2AccessToken(String uid, String accessToken, long expiresInSeconds) {
        this.uid = uid;
        this.accessToken = accessToken;
        expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }
}
