/*
 * Retrofit interface for the student's school content, each call returning its body wrapped in a
 * Result. List calls page with start and limit. Filters are int query values, which Retrofit
 * always sends because a primitive cannot be null.
 */
package com.welmerel.smartclass.api;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.model.Assignment;
import com.welmerel.smartclass.model.Assignments;
import com.welmerel.smartclass.model.CardWrapper;
import com.welmerel.smartclass.model.Chapters;
import com.welmerel.smartclass.model.Course;
import com.welmerel.smartclass.model.Courses;
import com.welmerel.smartclass.model.Documents;
import com.welmerel.smartclass.model.InventoryCategoryWrappers;
import com.welmerel.smartclass.model.InventoryProgressWrapper;
import com.welmerel.smartclass.model.InventoryTarget;
import com.welmerel.smartclass.model.InventoryWrapper;
import com.welmerel.smartclass.model.KlassWrapper;
import com.welmerel.smartclass.model.NewsCategories;
import com.welmerel.smartclass.model.NewsList;
import com.welmerel.smartclass.model.PackagePaperWrapper;
import com.welmerel.smartclass.model.PackagePapers;
import com.welmerel.smartclass.model.Papers;
import com.welmerel.smartclass.model.TextBook;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The school side of the student: classes and their courses, assignments (course materials),
 * textbooks with chapters and documents, papers and paper packages, the inventory cards, news.
 */
public interface CourseApi {
   /**
    * Takes no arguments; the class id it yields is what getCourses needs in its path.
    */
   @GET("pad/api/classes/")
   Observable<Result<KlassWrapper>> getKlass();

   @GET("pad/api/classes/{class_id}/courses/")
   Observable<Result<Courses>> getCourses(@Path("class_id") int classId);

   @GET("pad/api/courses/{course_id}")
   Observable<Result<Course>> fetchCourseDetail(@Path("course_id") int courseId);

   /**
    * Paged by start and limit, with kind sent as an extra query filter.
    */
   @GET("pad/api/courses/{course_id}/materials/")
   Observable<Result<Assignments>> getAssignments(@Path("course_id") int courseId, @Query("start") int start, @Query("limit") int limit, @Query("kind") int kind);

   /**
    * Needs both the course id and the material id in the path.
    */
   @GET("pad/api/courses/{course_id}/materials/{material_id}")
   Observable<Result<Assignment>> getAssignmentDetail(@Path("course_id") int courseId, @Path("material_id") int materialId);

   /**
    * A POST with no body; only the material id in the path is sent.
    */
   @POST("pad/api/materials/{material_id}/finish")
   Observable<Result<EmptyHolder>> finishAssignment(@Path("material_id") int materialId);

   @GET("pad/api/inventory/categories/")
   Observable<Result<InventoryCategoryWrappers>> getCategories();

   @GET("pad/api/inventory/progress/{id}")
   Observable<Result<InventoryProgressWrapper>> getInventoryProgress(@Path("id") int id);

   /**
    * type is sent as a query value next to the category in the path.
    */
   @GET("pad/api/inventory/categories/{category}/inventories/")
   Observable<Result<InventoryWrapper>> getInventoryWrapper(@Path("category") int category, @Query("type") int type);

   /**
    * The target travels as the request body, serialized by the Retrofit's converter.
    */
   @POST("pad/api/inventory/categories/{category}/inventories/")
   Observable<Result<EmptyHolder>> updateInventory(@Path("category") int category, @Body InventoryTarget target);

   @GET("pad/api/inventory/{inventory_id}/cards/{card_id}")
   Observable<Result<CardWrapper>> getCard(@Path("inventory_id") int inventoryId, @Path("card_id") int cardId);

   /**
    * Chapters of a textbook; fetchChapters below reads the same Chapters type for a school
    * resource.
    */
   @GET("pad/api/textbooks/{textbook_id}/chapters/")
   Observable<Result<Chapters>> getChapters(@Path("textbook_id") int textBookId);

   @GET("pad/api/school_resources/{resource_id}/chapters/")
   Observable<Result<Chapters>> fetchChapters(@Path("resource_id") int resourceId);

   /**
    * Returns a bare array instead of a wrapper object, filtered by subject and grade.
    */
   @GET("pad/api/textbooks/")
   Observable<Result<TextBook[]>> getTextBooks(@Query("subject") int subject, @Query("grade") int grade);

   /**
    * Documents of a chapter are paged, while getSchoolDocuments takes no start or limit.
    */
   @GET("pad/api/chapters/{chapter_id}/documents/")
   Observable<Result<Documents>> getDocuments(@Path("chapter_id") int chapterId, @Query("start") int start, @Query("limit") int limit);

   @GET("pad/api/school_resources/{resource_id}/documents/")
   Observable<Result<Documents>> getSchoolDocuments(@Path("resource_id") int resourceId);

   /**
    * Every filter is an int and so is always sent, even when it is 0.
    */
   @GET("pad/api/package_papers/")
   Observable<Result<PackagePapers>> getPackagePapers(@Query("start") int start, @Query("limit") int limit, @Query("grade") int grade, @Query("year") int year, @Query("type") int type, @Query("province") int province);

   @GET("pad/api/package_papers/{id}")
   Observable<Result<PackagePaperWrapper>> getPackagePaper(@Path("id") int id);

   /**
    * Same filters as getPackagePapers, plus subject.
    */
   @GET("pad/api/papers/")
   Observable<Result<Papers>> getPapers(@Query("start") int start, @Query("limit") int limit, @Query("grade") int grade, @Query("year") int year, @Query("type") int type, @Query("province") int province, @Query("subject") int subject);

   @GET("pad/api/news/categories/")
   Observable<Result<NewsCategories>> fetchNewsCategories();

   /**
    * A paged list of news for one category.
    */
   @GET("pad/api/news/")
   Observable<Result<NewsList>> newsList(@Query("category") int category, @Query("start") int start, @Query("limit") int limit);
}
