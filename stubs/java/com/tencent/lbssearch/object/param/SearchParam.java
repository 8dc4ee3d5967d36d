// Stand-in for the place search service's SearchParam: a keyword search within a city.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public String keyword;
    public Region region;

    public SearchParam keyword(String keyword) { this.keyword = keyword; return this; }
    public SearchParam boundary(Region region) { this.region = region; return this; }

    public static class Region {
        public final String city;

        public Region(String city) {
            this.city = city;
        }
    }
}
