/*
 * Retrofit interface for the three token endpoints, each a form-encoded POST whose AccessToken
 * comes wrapped in a Result. A nested holder supplies default-argument bridges that fill an
 * omitted grant type, client id, client secret or device type before calling the interface.
 */
package com.welmerel.smartclass.api;

import com.welmerel.smartclass.model.AccessToken;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * OAuth-style tokens of the school server: a student logs in with name and password, an
 * administrator account gets its own token, and a refresh token buys a new access token.
 */
public interface AuthApi {
   /**
    * Password grant: the device id is sent along with the user's name and password.
    */
   @FormUrlEncoded
   @POST("pad/api/auth/token")
   Observable<Result<AccessToken>> getToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String username, @Field("device_id") String deviceId, @Field("password") String password);

   @FormUrlEncoded
   @POST("pad/api/auth/admin_token")
   Observable<Result<AccessToken>> getTokenByAdmin(@Field("username") String username, @Field("password") String password, @Field("device_type") int deviceType);

   @FormUrlEncoded
   @POST("pad/api/auth/refresh_token")
   Observable<Result<AccessToken>> refreshToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("refresh_token") String refreshToken, @Field("client_secret") String clientSecret);

   // Fills in default arguments for the parameters flagged in the mask.
   final class AuthApiDefaults {
      private static final String CLIENT_ID = "smartclass-pad";
      private static final String CLIENT_SECRET = "";

      /**
       * Bits 1, 2 and 4 stand for grantType, clientId and clientSecret; username, deviceId and
       * password are always passed as given. With a mask of 7 all three defaults apply and the
       * grant type is "password". A non-null superCall throws.
       */
      public static Observable getToken$default(AuthApi api, String grantType, String clientId, String clientSecret, String username, String deviceId, String password, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getToken");
         }
         if ((mask & 1) != 0) {
            grantType = "password";
         }
         if ((mask & 2) != 0) {
            clientId = CLIENT_ID;
         }
         if ((mask & 4) != 0) {
            clientSecret = CLIENT_SECRET;
         }
         return api.getToken(grantType, clientId, clientSecret, username, deviceId, password);
      }

      /**
       * Only the deviceType bit is read; username and password are never defaulted.
       */
      public static Observable getTokenByAdmin$default(AuthApi api, String username, String password, int deviceType, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTokenByAdmin");
         }
         // Bit 4: the device type defaults to 1, the pad.
         if ((mask & 4) != 0) {
            deviceType = 1;
         }
         return api.getTokenByAdmin(username, password, deviceType);
      }

      /**
       * Bits 1, 2 and 8 stand for grantType, clientId and clientSecret; bit 4, the refresh token,
       * has no default. A mask of 11 (1 + 2 + 8) fills all three and sends grant type
       * "refresh_token".
       */
      public static Observable refreshToken$default(AuthApi api, String grantType, String clientId, String refreshToken, String clientSecret, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshToken");
         }
         if ((mask & 1) != 0) {
            grantType = "refresh_token";
         }
         if ((mask & 2) != 0) {
            clientId = CLIENT_ID;
         }
         if ((mask & 8) != 0) {
            clientSecret = CLIENT_SECRET;
         }
         return api.refreshToken(grantType, clientId, refreshToken, clientSecret);
      }

      private AuthApiDefaults() {
      }
   }
}
