/*
 * Retrofit service for the student and account side: votes, schedules, notices, videos and video
 * search, account registration, binding and password flows, user and student profiles, control
 * rules and an IP lookup. Each call returns an RxJava Observable of a Result, so HTTP errors and
 * IO failures arrive as values. Paths with a leading slash keep only the base URL's host, paths
 * without one extend the base URL's path, and the IP lookup uses a full URL that ignores the base
 * URL. UserApiDefaults supplies Kotlin default arguments for four methods by reading a bitmask and
 * then calling the matching interface method.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.ControlRules;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.IpAddressWrapper;
import com.welmerel.smartclass.model.Notifications;
import com.welmerel.smartclass.model.Schedules;
import com.welmerel.smartclass.model.Special;
import com.welmerel.smartclass.model.SpecialsWrapper;
import com.welmerel.smartclass.model.StudentInfo;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.model.Votes;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.model.VideoSearchResult;
import com.welmerel.smartclass.model.XuekeVideoPlayInfo;
import com.welmerel.smartclass.model.XuekeVideos;

import okhttp3.MultipartBody;

import java.util.Map;

import rx.Observable;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
   /**
    * A page of the votes the student's teachers opened, newest first, with the student's choices.
    */
   @GET("pad/api/votes/")
   Observable<Result<Votes>> fetchVotes(@Query("start") int start, @Query("limit") int limit);

   /**
    * Starts at the host root of the Retrofit base URL.
    */
   @GET("/schedules/mine")
   Observable<Result<Schedules>> fetchSchedules();

   @GET("/pad/api/video/{id}")
   Observable<Result<Video>> fetchVideo(@Path("id") int id);

   /**
    * All four ints are always sent, since an int has no null that Retrofit could omit.
    */
   @GET("/pad/api/notices/")
   Observable<Result<Notifications>> fetchNotices(@Query("start") int start, @Query("limit") int limit, @Query("target_kind") int targetKind, @Query("target_id") int targetId);

   /**
    * No leading slash, unlike its neighbours, so this path is resolved under the base URL's path.
    */
   @GET("banker/api/video/special_list/")
   Observable<Result<SpecialsWrapper>> fetchSpecials(@Query("grade") int grade, @Query("subject") int subject, @Query("source") int source, @Query("start") int start, @Query("limit") int limit);

   /**
    * The response is converted straight to an array of Video; fetchVideos$default supplies source
    * and schoolId when a Kotlin caller leaves them out.
    */
   @GET("/pad/api/videos/")
   Observable<Result<Video[]>> fetchVideos(@Query("grade") int grade, @Query("subject") int subject, @Query("start") int start, @Query("limit") int limit, @Query("source") int source, @Query("school_id") int schoolId);

   /**
    * Form-encoded: id and password go in the POST body, not the URL.
    */
   @FormUrlEncoded
   @POST("/pad/api/account/bind")
   Observable<Result<EmptyHolder>> bindAccount(@Field("id") int id, @Field("password") String password);

   /**
    * One multipart part, posted to the same path createUser uses but as multipart instead of a
    * urlencoded form; the part supplies its own name header.
    */
   @Multipart
   @POST("/banker/api/users/")
   Observable<Result<EmptyHolder>> registerUser(@Part MultipartBody.Part part);

   @FormUrlEncoded
   @POST("/banker/api/account/register_code")
   Observable<Result<EmptyHolder>> sendRegisterCode(@Field("phone_number") String phoneNumber);

   @GET("/banker/api/video/search/")
   Observable<Result<VideoSearchResult>> searchVideos(@Query("search_text") String searchText, @Query("start") int start, @Query("limit") int limit, @Query("subject") int subject, @Query("grade") int grade, @Query("source") int source);

   /**
    * Relative path without a leading slash, while resetPassword uses a host-root path, so the two
    * reach different prefixes when the base URL has a path.
    */
   @FormUrlEncoded
   @POST("pad/api/accounts/reset_password")
   Observable<Result<EmptyHolder>> changePassword(@Field("old_password") String oldPassword, @Field("password") String password);

   @FormUrlEncoded
   @POST("/banker/api/account/reset_password")
   Observable<Result<EmptyHolder>> resetPassword(@Field("phone_number") String phoneNumber, @Field("validation_code") String validationCode, @Field("password") String password);

   @FormUrlEncoded
   @POST("/banker/api/account/register_by_phone")
   Observable<Result<EmptyHolder>> registerByPhone(@Field("phone_number") String phoneNumber, @Field("validation_code") String validationCode, @Field("password") String password, @Field("education_system") int educationSystem, @Field("grade") int grade);

   /**
    * Each map entry becomes one form field; Retrofit throws on a null key or value in the map
    * rather than sending it.
    */
   @FormUrlEncoded
   @POST("/banker/api/users/")
   Observable<Result<EmptyHolder>> createUser(@FieldMap Map<String, String> fields);

   /**
    * Each array element is sent as a separate fields parameter, e.g. {"id","phone"} gives
    * ?fields=id&fields=phone.
    */
   @GET("banker/api/users/")
   Observable<Result<AppUser>> fetchUserInfo(@Query("fields") String[] fields);

   /**
    * Full URL on another host, so this request ignores the base URL; its query string is fixed in
    * the annotation.
    */
   @GET("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
   Observable<Result<IpAddressWrapper>> fetchIpInfo();

   @GET("/banker/api/video/special_detail/{id}")
   Observable<Result<Special>> fetchSpecialDetail(@Path("id") int id);

   @FormUrlEncoded
   @POST("/banker/api/account/reset_password_code")
   Observable<Result<EmptyHolder>> sendResetPasswordCode(@Field("phone_number") String phoneNumber);

   @FormUrlEncoded
   @POST("/banker/api/account/bind_phone")
   Observable<Result<EmptyHolder>> bindPhone(@Field("phone_number") String phoneNumber, @Field("validation_code") String validationCode);

   /**
    * Same array-to-repeated-parameter rule as fetchUserInfo; the six default names come from
    * fetchStudentInfo$default.
    */
   @GET("pad/api/student/info")
   Observable<Result<StudentInfo>> fetchStudentInfo(@Query("fields") String[] fields);

   @GET("/pad/api/control")
   Observable<Result<ControlRules>> fetchControlRules();

   @FormUrlEncoded
   @POST("/banker/api/account/bind_phone_code")
   Observable<Result<EmptyHolder>> sendBindPhoneCode(@Field("phone_number") String phoneNumber);

   /**
    * token and user_id go in the query string on every page request; filter is sent as a raw
    * string.
    */
   @GET("pad/api/xueke/videos/")
   Observable<Result<XuekeVideos>> getXuekeVideos(@Query("token") String token, @Query("user_id") int userId, @Query("page") int page, @Query("filter") String filter);

   /**
    * Same id path as getXuekeVideoTrialPlayInfo; the two differ only in the last path segment.
    */
   @GET("pad/api/xueke/videos/{id}/play_info")
   Observable<Result<XuekeVideoPlayInfo>> getXuekeVideoPlayInfo(@Path("id") int id);

   @GET("pad/api/xueke/videos/{id}/trial_play_info")
   Observable<Result<XuekeVideoPlayInfo>> getXuekeVideoTrialPlayInfo(@Path("id") int id);

   // Fills in default arguments for the parameters flagged in the mask.
   @Metadata
   public static final class UserApiDefaults {
      /**
       * Bit value 1 of mask marks fields as omitted and swaps in six names, so the request becomes
       * ?fields=id&fields=name&fields=status&fields=school&fields=normalClasses&fields=normalCourses.
       */
      @GET("pad/api/student/info")
      public static Observable fetchStudentInfo$default(UserApi api, String[] fields, int mask, Object superCall) {
         // A non-null superCall means a Kotlin super call, which the bridge does not support, so
         // it throws before any request is built.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: studentInfo");
         } else {
            Observable result;
            if ((mask & 1) != 0) {
               fields = new String[]{"id", "name", "status", "school", "normalClasses", "normalCourses"};
            }

            result = api.fetchStudentInfo(fields);
            return result;
         }
      }

      /**
       * With bit value 1 set, ten field names from id to is_weak_password are requested; with it
       * clear, the caller's array is passed through unchanged.
       */
      @GET("banker/api/users/")
      public static Observable fetchUserInfo$default(UserApi api, String[] fields, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userInfo");
         } else {
            Observable result;
            if ((mask & 1) != 0) {
               fields = new String[]{"id", "phone", "username", "grade", "avatar", "pad_school", "tags", "is_toB", "class_name", "is_weak_password"};
            }

            result = api.fetchUserInfo(fields);
            return result;
         }
      }

      /**
       * Only bits 16 (source) and 32 (schoolId) are checked; grade, subject, start and limit have
       * no defaults here and always pass through as given.
       */
      @GET("/pad/api/videos/")
      public static Observable fetchVideos$default(UserApi api, int grade, int subject, int start, int limit, int source, int schoolId, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideos");
         } else {
            Observable result;
            int resolvedSource;
            // For example mask 48 with source 7 and schoolId 9 sends VideoKt.getSOURCE_KOOLEARN()
            // as source and 0 as schoolId, while mask 0 sends 7 and 9.
            if ((mask & 16) != 0) {
               resolvedSource = VideoKt.getSOURCE_KOOLEARN();
            } else {
               resolvedSource = source;
            }

            if ((mask & 32) != 0) {
               schoolId = 0;
            }

            result = api.fetchVideos(grade, subject, start, limit, resolvedSource, schoolId);
            return result;
         }
      }

      /**
       * The query text, bit 1, never gets a default; bits 2, 4, 8, 16 and 32 cover start, limit,
       * subject, grade and source in parameter order.
       */
      @GET("/banker/api/video/search/")
      public static Observable searchVideos$default(UserApi api, String query, int start, int limit, int subject, int grade, int source, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
         } else {
            Observable result;
            int resolvedStart;
            int resolvedLimit;
            if ((mask & 2) != 0) {
               resolvedStart = 0;
            } else {
               resolvedStart = start;
            }

            if ((mask & 4) != 0) {
               // Default page size here is 4, not the 20 PayApiDefaults uses for products; mask 6
               // gives start 0 and limit 4 while subject, grade and source pass through.
               resolvedLimit = 4;
            } else {
               resolvedLimit = limit;
            }

            if ((mask & 8) != 0) {
               subject = 0;
            }

            if ((mask & 16) != 0) {
               // The grade default is the id of GRADES.ALL, read at call time, while subject and
               // source default to 0.
               grade = GRADES.INSTANCE.getALL().getId();
            }

            if ((mask & 32) != 0) {
               source = 0;
            }

            // All six values are resolved before this call, so the interface method always sends
            // every query parameter.
            result = api.searchVideos(query, resolvedStart, resolvedLimit, subject, grade, source);
            return result;
         }
      }
   }
}
