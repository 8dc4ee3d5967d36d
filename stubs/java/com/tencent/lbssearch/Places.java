// Stand-in data for the place search web service: the small table of places the search and location
// stand-ins answer from, with haversine distances.
package com.tencent.lbssearch;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String id, title, province, city, district, address;
        public final LatLng latLng;

        Place(String[] f) {
            id = f[0];
            title = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            address = city + district + f[5];
            latLng = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }
    }

    public static final String NATION = "中国";
    public static final List<Place> ALL = new ArrayList<>();

    static {
        for (String row : new String[]{
                "bj01|天安门广场|北京市|北京市|东城区|东长安街|39.9033|116.3976",
                "bj02|故宫博物院|北京市|北京市|东城区|景山前街4号|39.9163|116.3972",
                "bj03|王府井步行街|北京市|北京市|东城区|王府井大街|39.9139|116.4104",
                "bj04|北京站|北京市|北京市|东城区|毛家湾胡同甲13号|39.9029|116.4270",
                "bj05|天坛公园|北京市|北京市|东城区|天坛东里甲1号|39.8822|116.4066",
                "bj06|国家大剧院|北京市|北京市|西城区|西长安街2号|39.9035|116.3894",
                "bj07|颐和园|北京市|北京市|海淀区|新建宫门路19号|39.9999|116.2755",
                "sh01|外滩|上海市|上海市|黄浦区|中山东一路|31.2400|121.4905",
                "sh02|东方明珠广播电视塔|上海市|上海市|浦东新区|世纪大道1号|31.2397|121.4998",
                "sh03|豫园|上海市|上海市|黄浦区|福佑路168号|31.2272|121.4921",
                "sh04|人民广场|上海市|上海市|黄浦区|人民大道|31.2317|121.4726",
                "sh05|南京路步行街|上海市|上海市|黄浦区|南京东路|31.2355|121.4800",
                "sh06|上海火车站|上海市|上海市|静安区|秣陵路303号|31.2497|121.4555"}) {
            ALL.add(new Place(row.split("\\|")));
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double h = Math.pow(Math.sin(Math.toRadians(b.latitude - a.latitude) / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> near(LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : ALL) {
            if (distance(point, p.latLng) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(point, p.latLng)));
        return found;
    }

    public static Place nearest(LatLng point) {
        return near(point, Double.MAX_VALUE).get(0);
    }
}
