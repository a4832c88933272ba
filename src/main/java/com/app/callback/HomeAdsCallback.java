/*
 * Single-method listener where a status flag comes with the list of HomeAdsResponse.Data entries.
 */
package com.app.callback;

import com.app.Response.HomeAdsResponse;

import java.util.List;

/**
 * Receives the delivery home advertisements loaded by CommonApi.homeAdsAPICall.
 */
public interface HomeAdsCallback {

    void homeAdsList(boolean status, List<HomeAdsResponse.Data> dataList);
}
