// Stand-in for the place search web service's TencentSearch: answers reverse geocoding, keyword search
// and suggestions from the Places table, on the main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        LatLng at = param.location;
        if (at == null) {
            answer(listener, null, "location is missing");
            return;
        }
        // The address is always the nearest table place's, however far away. A point anywhere in
        // the country gets a Beijing or Shanghai address, where the service describes the point
        // itself.
        Places.Place nearest = Places.nearest(at);
        Geo2AddressResultObject obj = new Geo2AddressResultObject();
        Geo2AddressResultObject.ReverseAddressResult r = obj.result;
        r.address = nearest.address;
        r.formatted_addresses.recommend = nearest.district + nearest.title;
        r.ad_info.nation = Places.NATION;
        r.ad_info.province = nearest.province;
        r.ad_info.city = nearest.city;
        r.ad_info.district = nearest.district;
        if (param.poi) {
            for (Places.Place p : Places.near(at, param.poiOptions.radius)) {
                Poi poi = new Poi();
                poi.id = p.id;
                poi.title = p.title;
                poi.address = p.address;
                poi.latLng = p.latLng;
                poi.distance = Places.distance(at, p.latLng);
                r.pois.add(poi);
            }
        }
        answer(listener, obj, null);
    }

    public void search(SearchParam param, HttpResponseListener<SearchResultObject> listener) {
        SearchResultObject obj = new SearchResultObject();
        for (Places.Place p : match(param.keyword, param.region.city)) {
            SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
            d.id = p.id;
            d.title = p.title;
            d.address = p.address;
            d.latLng = p.latLng;
            obj.data.add(d);
        }
        answer(listener, obj, TextUtils.isEmpty(param.keyword) ? "keyword is missing" : null);
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<SuggestionResultObject> listener) {
        SuggestionResultObject obj = new SuggestionResultObject();
        for (Places.Place p : match(param.keyword, param.region)) {
            SuggestionResultObject.SuggestionData d = new SuggestionResultObject.SuggestionData();
            d.id = p.id;
            d.title = p.title;
            d.latLng = p.latLng;
            obj.data.add(d);
        }
        answer(listener, obj, TextUtils.isEmpty(param.keyword) ? "keyword is missing" : null);
    }

    // "北京" and "北京市" both name the city; a missing city means every city.
    private static List<Places.Place> match(String keyword, String city) {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.ALL) {
            if ((city == null || p.city.startsWith(city)) && keyword != null && p.title.contains(keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Posts onSuccess(0, result), or onFailure(400, error) when the question can't be answered. */
    private <T> void answer(HttpResponseListener<T> listener, T result, String error) {
        mHandler.post(() -> {
            if (error == null) {
                listener.onSuccess(0, result);
            } else {
                listener.onFailure(400, error, null);
            }
        });
    }
}
