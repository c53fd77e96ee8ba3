/*
 * Declares a Retrofit service with a single multipart upload of answer media, returning an RxJava
 * Observable of a Result so an HTTP error or IO failure arrives as a value instead of ending the
 * stream.
 */
package com.welmerel.smartclass.api;

import com.welmerel.smartclass.model.AnswerMediasResponse;

import kotlin.Metadata;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import rx.Observable;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AnswerMediaApi {
   /**
    * target_kind, duration and id go out as int parts, target_id as a prepared RequestBody, and
    * each element of parts is added as it stands with its own headers.
    */
   @Multipart
   @POST("pad/api/question_medias/")
   Observable<Result<AnswerMediasResponse>> uploadAnswerMedias(@Part("target_kind") int targetKind, @Part("target_id") RequestBody targetId, @Part("duration") int duration, @Part("id") int id, @Part List<MultipartBody.Part> parts);
}
