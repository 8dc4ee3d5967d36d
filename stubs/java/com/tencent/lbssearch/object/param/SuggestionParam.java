// Stand-in for the place search service's SuggestionParam: a typed-ahead keyword within a city.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SuggestionParam {
    public enum Policy { O2O }

    public String keyword, region;
    public Policy policy;
    public LatLng location;

    public SuggestionParam keyword(String keyword) { this.keyword = keyword; return this; }
    public SuggestionParam region(String region) { this.region = region; return this; }
    public SuggestionParam policy(Policy policy) { this.policy = policy; return this; }
    public SuggestionParam location(LatLng location) { this.location = location; return this; }
}
