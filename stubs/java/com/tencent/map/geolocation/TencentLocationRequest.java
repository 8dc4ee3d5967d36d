// Stand-in for the location SDK's TencentLocationRequest: a request for a fix (no options used here).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
