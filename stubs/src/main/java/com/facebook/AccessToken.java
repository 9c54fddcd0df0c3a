// Stand-in for the Facebook SDK's access token: the token and user id of a login result. The
// result Intent carries them under TOKEN_KEY and USER_ID_KEY.
package com.facebook;

public class AccessToken {
    public static final String TOKEN_KEY = "access_token";
    public static final String USER_ID_KEY = "user_id";

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
