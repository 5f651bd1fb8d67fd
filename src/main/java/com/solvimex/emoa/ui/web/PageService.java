/*
 * Retrofit service that fetches any absolute URL as a raw response body.
 */
package com.solvimex.emoa.ui.web;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PageService {
    @GET
    Call<ResponseBody> fetchPage(@Url String url);
}
