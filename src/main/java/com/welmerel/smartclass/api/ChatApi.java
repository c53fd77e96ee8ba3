package com.welmerel.smartclass.api;

import com.welmerel.smartclass.model.MessageResult;
import com.welmerel.smartclass.model.Messages;
import com.welmerel.smartclass.model.SessionWrapper;
import com.welmerel.smartclass.model.Teachers;
import com.welmerel.component.EmptyHolder;

import okhttp3.MultipartBody;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Chat sessions between the student and a teacher: a page of a session's messages, and sending a
 * text, a voice message (with its length in seconds) or an image.
 */
public interface ChatApi {
   /**
    * start and limit pick the page. Result carries failures as values rather than through onError.
    */
   @GET("pad/api/sessions/{session_id}/messages/")
   Observable<Result<Messages>> chats(@Path("session_id") int sessionId, @Query("start") int start, @Query("limit") int limit);

   /**
    * The session id goes in the path and the teacher id in the form body. Both are sent with every
    * message.
    */
   @FormUrlEncoded
   @POST("pad/api/sessions/{session_id}/messages/")
   Observable<Result<MessageResult>> sendTextMessage(@Path("session_id") int sessionId, @Field("text") String text, @Field("kind") int kind, @Field("teacher_id") int teacherId);

   @Multipart
   @POST("pad/api/sessions/{session_id}/media_messages/")
   Observable<Result<MessageResult>> sendMediaMessage(@Path("session_id") int sessionId, @Part("kind") int kind, @Part("seconds") int seconds, @Part MultipartBody.Part media, @Part("teacher_id") int teacherId);

   /**
    * Works like sendMediaMessage, but without seconds.
    */
   @Multipart
   @POST("pad/api/sessions/{session_id}/attachments/")
   Observable<Result<MessageResult>> sendAttachment(@Path("session_id") int sessionId, @Part("kind") int kind, @Part MultipartBody.Part attachment, @Part("teacher_id") int teacherId);

   /**
    * A page of the student's teachers, each with the session held with them (if any).
    */
   @GET("pad/api/teachers/")
   Observable<Result<Teachers>> teachers(@Query("start") int start, @Query("limit") int limit);

   /**
    * Marks every message of a session as read.
    */
   @POST("pad/api/sessions/{session_id}/read/")
   Observable<Result<EmptyHolder>> readSession(@Path("session_id") int sessionId);

   /**
    * Opens a session with a teacher the student has not talked to yet.
    */
   @FormUrlEncoded
   @POST("pad/api/sessions/")
   Observable<Result<SessionWrapper>> createSession(@Field("teacher_id") int teacherId);
}
