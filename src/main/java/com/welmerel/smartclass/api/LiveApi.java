/*
 * Retrofit interface for live courses and delivery addresses, with a holder of default-argument
 * bridges for searchLiveCourses and myLiveCourses. When myLiveCourses is called without a status,
 * its bridge reads that status from the live DAO at call time.
 */
package com.welmerel.smartclass.api;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.Addresses;
import com.welmerel.smartclass.model.LiveCalendars;
import com.welmerel.smartclass.model.LiveCourses;
import com.welmerel.smartclass.model.LiveLessons;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Live courses: the catalogue, the student's own courses and their lessons by course and by date,
 * free enrolment, watch-time records, and the delivery addresses for course materials.
 */
public interface LiveApi {
   /**
    * display and recommended are the only nullable filters; Retrofit leaves out a query parameter
    * whose value is null, so null drops that filter.
    */
   @GET("pad/api/live/courses/")
   Observable<Result<LiveCourses>> getLiveCourses(@Query("start") int start, @Query("limit") int limit, @Query("subject") int subject, @Query("grade") int grade, @Query("display") String display, @Query("recommended") Integer recommended);

   @GET("pad/api/live/courses/search/")
   Observable<Result<LiveCourses>> searchLiveCourses(@Query("start") int start, @Query("limit") int limit, @Query("subject") int subject, @Query("search_text") String searchText);

   /**
    * The user id and token travel as query values, on top of the Authorization header the client
    * adds.
    */
   @GET("pad/api/live/my_courses/")
   Observable<Result<LiveCourses>> myLiveCourses(@Query("start") int start, @Query("limit") int limit, @Query("user_id") int userId, @Query("token") String token, @Query("status") int status);

   /**
    * date is sent as the caller's text, without parsing.
    */
   @GET("pad/api/live/courses/{course_id}/lessons/")
   Observable<Result<LiveLessons>> getCourseLessons(@Path("course_id") int courseId, @Query("start") int start, @Query("limit") int limit, @Query("date") String date);

   @GET("pad/api/live/lessons/")
   Observable<Result<LiveLessons>> getLessonsByDate(@Query("date") String date);

   /**
    * Both ends of the range are sent as the caller's text.
    */
   @GET("pad/api/live/calendar/")
   Observable<Result<LiveCalendars>> getLessonCalendar(@Query("start_date") String startDate, @Query("end_date") String endDate);

   @FormUrlEncoded
   @POST("pad/api/live/obtain_free/")
   Observable<Result<EmptyHolder>> obtainForFree(@Field("product_id") int productId);

   /**
    * Form POST of the start and end times as ints, with the lesson id in the path.
    */
   @FormUrlEncoded
   @POST("pad/api/live/lessons/{lesson_id}/watch_records/")
   Observable<Result<EmptyHolder>> recordWatchTime(@Path("lesson_id") int lessonId, @Field("start_time") int startTime, @Field("end_time") int endTime);

   @GET("pad/api/addresses/")
   Observable<Result<Addresses>> fetchAddresses();

   /**
    * The reply is an Addresses body, the same type that fetchAddresses returns.
    */
   @FormUrlEncoded
   @POST("pad/api/addresses/")
   Observable<Result<Addresses>> addAddress(@Field("contact_name") String contactName, @Field("phone") String phone, @Field("detail_address") String detailAddress);

   /**
    * Deletes through a POST to a delete path, not an HTTP DELETE.
    */
   @POST("pad/api/addresses/{id}/delete")
   Observable<Result<EmptyHolder>> deleteAddress(@Path("id") int id);

   // Fills in default arguments for the parameters flagged in the mask.
   final class LiveApiDefaults {
      /**
       * Only bit 4, subject, is read; start, limit and searchText are always passed as given.
       */
      public static Observable searchLiveCourses$default(LiveApi api, int start, int limit, int subject, String searchText, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchLiveCourses");
         }
         // Bit 4: every subject.
         if ((mask & 4) != 0) {
            subject = 0;
         }
         return api.searchLiveCourses(start, limit, subject, searchText);
      }

      /**
       * Bit 16 stands for status, the fifth parameter; the DAO is read on each call, so a status
       * picked later is used by the next call. status is unboxed into the int parameter, so it
       * must be non-null when bit 16 is clear.
       */
      public static Observable myLiveCourses$default(LiveApi api, int start, int limit, int userId, String token, Integer status, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: myLiveCourses");
         }
         // Bit 16: the status picked on the course list, as the live DAO keeps it (1, the courses in
         // progress, until one is picked).
         if ((mask & 16) != 0) {
            status = LiveDaoHolder.getLiveDao().getLiveStatus();
         }
         return api.myLiveCourses(start, limit, userId, token, status);
      }

      private LiveApiDefaults() {
      }
   }
}
