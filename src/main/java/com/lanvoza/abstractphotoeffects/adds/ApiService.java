/*
 * A single Retrofit GET that takes its full URL on each call and parses the answer into
 * IconResponse.
 */
package com.lanvoza.abstractphotoeffects.adds;

import core.app.helpers.ads.IconResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The promoted-apps server.
 */
public interface ApiService {
    @GET
    Call<IconResponse> getIcons(@Url String url);
}
