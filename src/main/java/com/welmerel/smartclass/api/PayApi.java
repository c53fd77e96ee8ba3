/*
 * Retrofit service for the commerce endpoints: listing and fetching products, creating purchases
 * and payments, reading orders and trades, syncing an external order and creating or reading
 * invoices. Every call returns an RxJava Observable of a Result, so HTTP errors and IO failures
 * come through as values. Two kinds of path appear: a full https URL ignores the Retrofit base URL
 * entirely, while a path with a leading slash keeps only the base URL's scheme and host.
 * PayApiDefaults fills in Kotlin default arguments for fetchProducts.
 */
package com.welmerel.smartclass.api;

import com.welmerel.smartclass.model.Invoice;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.model.PayLink;
import com.welmerel.smartclass.model.PayParameter;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.Products;
import com.welmerel.smartclass.model.SimpleTradeInfo;
import com.welmerel.smartclass.model.SnowlandResult;
import com.welmerel.smartclass.model.TradeInfos;

import kotlin.Metadata;

import rx.Observable;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PayApi {
   @GET("/banker/api/commercial/orders/succeed")
   Observable<Result<TradeInfos>> fetchSucceededTrades();

   /**
    * Absolute URL: the request goes to this host whatever base URL the PayApi proxy was built
    * with.
    */
   @GET("https://api.service.example/banker/api/commercial/products/{id}")
   Observable<Result<ProductApiReturn>> fetchProduct(@Path("id") int id);

   /**
    * start and limit are always sent; Kotlin callers that omit them go through PayApiDefaults and
    * get 0 and 20.
    */
   @GET("https://api.service.example/banker/api/commercial/products/")
   Observable<Result<Products>> fetchProducts(@Query("start") int start, @Query("limit") int limit);

   @GET("/banker/api/commercial/order/{orderNo}")
   Observable<Result<SimpleTradeInfo>> fetchOrder(@Path("orderNo") String orderNo);

   /**
    * Same URL and form fields as createPayLink; the two differ only in the type the response body
    * is converted to.
    */
   @FormUrlEncoded
   @POST("https://api.service.example/banker/api/commercial/pay")
   Observable<Result<PayParameter>> createPayment(@Field("order_no") String orderNo, @Field("pay_method") int payMethod);

   /**
    * Seven fields in one urlencoded body; Retrofit leaves out any field whose String value is null
    * rather than sending it empty.
    */
   @FormUrlEncoded
   @POST("/banker/api/commercial/invoice/create")
   Observable<Result<Invoice>> createInvoice(@Field("tradeNo") String tradeNo, @Field("type") int type, @Field("companyName") String companyName, @Field("texpayerId") String taxpayerId, @Field("phone") String phone, @Field("contactName") String contactName, @Field("address") String address);

   /**
    * products is a single form value, so a list of products has to be serialized into that string
    * beforehand; a null addressId is omitted from the body.
    */
   @FormUrlEncoded
   @POST("https://api.service.example/banker/api/commercial/purchase")
   Observable<Result<OrderInfo>> createPurchase(@Field("products") String products, @Field("addressId") Integer addressId);

   /**
    * Sends the order number together with snowland_token as form fields to an absolute URL.
    */
   @FormUrlEncoded
   @POST("https://api.service.example/banker/api/commercial/sync_snowland_order")
   Observable<Result<SnowlandResult>> syncSnowlandOrder(@Field("order_no") String orderNo, @Field("snowland_token") String snowlandToken);

   @GET("/banker/api/commercial/invoice")
   Observable<Result<Invoice>> fetchInvoice(@Query("tradeNo") String tradeNo);

   @FormUrlEncoded
   @POST("https://api.service.example/banker/api/commercial/pay")
   Observable<Result<PayLink>> createPayLink(@Field("order_no") String orderNo, @Field("pay_method") int payMethod);

   // Fills in default arguments for the parameters flagged in the mask.
   @Metadata
   public static final class PayApiDefaults {
      /**
       * Bit value 1 in mask marks start as omitted and 2 marks limit; for example mask 3 yields
       * fetchProducts(0, 20), and mask 2 with start 40 yields fetchProducts(40, 20).
       */
      @GET("https://api.service.example/banker/api/commercial/products/")
      public static Observable fetchProducts$default(PayApi api, int start, int limit, int mask, Object superCall) {
         // Kotlin passes a non-null superCall only for super calls, which this bridge cannot
         // serve, so it throws before building a request.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: products");
         } else {
            Observable result;
            if ((mask & 1) != 0) {
               start = 0;
            }

            if ((mask & 2) != 0) {
               limit = 20;
            }

            // Goes through the interface method, so the request matches a direct call with the
            // resolved values.
            result = api.fetchProducts(start, limit);
            return result;
         }
      }
   }
}
