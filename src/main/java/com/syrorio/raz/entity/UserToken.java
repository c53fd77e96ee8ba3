/*
 * Holds a token type, an expiry value and an access token. toString renders all three, labelling
 * the access token as token.
 */
package com.syrorio.raz.entity;

public class UserToken {

    public String token_type;
    public long expires_in;
    public String access_token;

    @Override
    public String toString() {
        return "UserToken{" +
                "token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", token='" + access_token + '\'' +
                '}';
    }
}
