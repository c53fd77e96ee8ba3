/*
 * Retrofit service for question data, course materials, task submission and answer-image upload,
 * with every call returning an Observable of a Result. Its paths carry no leading slash, so they
 * extend the base URL's path instead of replacing it. The V2 and V3 methods declare the same
 * paths, parameters and response types as their unnumbered counterparts and so send the same
 * requests.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.model.AnswerImages;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface QuestionApi {
   @GET("pad/api/questions/")
   Observable<Result<JSONObject>> fetchQuestion(@Query("id") int id);

   @GET("pad/api/courses/{course_id}/materials/{material_id}")
   Observable<Result<JSONObject>> fetchCourseMaterial(@Path("course_id") int courseId, @Path("material_id") int materialId);

   /**
    * id travels in the query string and body is sent as given, so the caller chooses the body's
    * content type.
    */
   @POST("pad/api/tasks/")
   Observable<Result<EmptyHolder>> submitTask(@Query("id") int id, @Body RequestBody body);

   /**
    * Same part layout as the AnswerMediaApi upload minus duration, but created from the main
    * Retrofit by QuestionApiFactory.
    */
   @Multipart
   @POST("pad/api/question_images/")
   Observable<Result<AnswerImages>> uploadAnswerImages(@Part("target_kind") int targetKind, @Part("target_id") RequestBody targetId, @Part("id") int id, @Part List<MultipartBody.Part> parts);

   /**
    * Each list element becomes its own id parameter: ["7","9"] sends ?id=7&id=9, and an empty list
    * sends no id at all.
    */
   @GET("question_bank/questions")
   Observable<Result<JSONObject>> fetchQuestionBank(@Query("id") List<String> ids);

   @GET("pad/api/questions/")
   Observable<Result<JSONObject>> fetchQuestionV2(@Query("id") int id);

   @GET("pad/api/courses/{course_id}/materials/{material_id}")
   Observable<Result<JSONObject>> fetchCourseMaterialV2(@Path("course_id") int courseId, @Path("material_id") int materialId);

   @POST("pad/api/tasks/")
   Observable<Result<EmptyHolder>> submitTaskV2(@Query("id") int id, @Body RequestBody body);

   @POST("pad/api/tasks/")
   Observable<Result<EmptyHolder>> submitTaskV3(@Query("id") int id, @Body RequestBody body);
}
