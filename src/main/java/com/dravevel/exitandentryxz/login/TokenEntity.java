/*
 * Holds the data returned by authenticate: an access token with its exp value, and a refresh
 * token. Fields are filled from the response JSON and only read, by LoginActivity, which stores
 * them in preferences.
 */
package com.dravevel.exitandentryxz.login;

/**
 * 登录返回的token
 */
public class TokenEntity {
    private AccessToken accessToken;
    private RefreshToken refreshToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    public static class AccessToken {
        private String token;
        private long exp;

        public String getToken() {
            return token;
        }

        public long getExp() {
            return exp;
        }
    }

    public static class RefreshToken {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
