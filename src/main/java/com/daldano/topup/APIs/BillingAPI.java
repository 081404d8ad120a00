/*
 * Retrofit calls for listing, paying and cancelling carrier invoices. Every call carries the
 * Authorization header and names the carrier and transaction type in the path.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.Invoice;
import com.daldano.topup.Enitities.TopUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Path values become text through their toString form, so a payInvoice amount of 10 is sent as
 * 10.0 and 12.5 as 12.5. The phone number goes in the PhoneNo query parameter rather than the
 * path. cancelInvoice binds its transationType argument to the transType segment by the annotation
 * name.
 */
public interface BillingAPI {

    // get invoices API
    @GET("/api/payinvoice/invoices/{carId}/{phoneNo}/{transType}")
    Call<List<Invoice>> getInvoices(@Header("Authorization") String authorization,
                                   @Path("carId") int carId,
                                   @Path("phoneNo") String phoneNo,
                                   @Path("transType") String transType);

    // pay invoice API
    @POST("/api/payinvoice/PayInvoice/{carId}/{invoiceNo}/{amount}/{transType}")
    Call<TopUp> payInvoice(@Header("Authorization") String authorization,
                                @Path("carId") int carId,
                                @Path("invoiceNo") int invoiceNo,
                                @Path("amount") double amount,
                                @Path("transType") String transType,
                                @Query("PhoneNo") String phoneNo);

    // cancel invoice payment API
    @POST("/api/payinvoice/CancelInvoice/{carId}/{invoiceNo}/{transType}")
    Call<TopUp> cancelInvoice(@Header("Authorization") String authorization,
                           @Path("carId") int carId,
                           @Path("invoiceNo") int invoiceNo,
                           @Path("transType") String transationType);
}
