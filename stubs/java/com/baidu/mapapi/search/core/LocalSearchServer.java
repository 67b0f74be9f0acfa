// Stand-in for the Baidu Map search servers (not served by Maven): a small local table of places in
// three cities (Hefei, Shanghai and Hangzhou, where the API server replacement's shops are; BD09LL coordinates) that the POI search, the geocoder, the route
// planner and the location client's address lookup answer from. Answers arrive on the main thread,
// after the call that asked for them has returned, as the real SDK's callbacks do.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalSearchServer {
    /** Radius in metres of the places a reverse geocode lists. */
    public static final double NEARBY_RADIUS_M = 2000;

    // name | address | province | city | district | kind | lat | lon
    private static final String[] PLACE_ROWS = {
            "合肥南站|包河区徽州大道与南二环交口|安徽省|合肥市|包河区|火车站|31.804202|117.295879",
            "合肥站|瑶海区站前路1号|安徽省|合肥市|瑶海区|火车站|31.887678|117.323841",
            "安徽大学(磬苑校区)|蜀山区九龙路111号|安徽省|合肥市|蜀山区|学校|31.77385|117.190374",
            "中国科学技术大学(东校区)|包河区金寨路96号|安徽省|合肥市|包河区|学校|31.844627|117.275311",
            "合肥工业大学(屯溪路校区)|包河区屯溪路193号|安徽省|合肥市|包河区|学校|31.849663|117.301907",
            "安徽医科大学第一附属医院|蜀山区绩溪路218号|安徽省|合肥市|蜀山区|医院|31.855466|117.27852",
            "天鹅湖|蜀山区政务区天鹅湖路|安徽省|合肥市|蜀山区|景点|31.826309|117.236434",
            "万达广场(天鹅湖店)|蜀山区潜山路与东流路交口|安徽省|合肥市|蜀山区|商场|31.827658|117.225076",
            "安徽博物院|蜀山区怀宁路268号|安徽省|合肥市|蜀山区|景点|31.823199|117.227662",
            "大蜀山国家森林公园|蜀山区长江西路|安徽省|合肥市|蜀山区|公园|31.848665|117.181607",
            "合肥植物园|蜀山区蜀山湖路|安徽省|合肥市|蜀山区|公园|31.855263|117.219794",
            "琥珀山庄小区|蜀山区环城西路|安徽省|合肥市|蜀山区|小区|31.872128|117.269259",
            "稻香村小区|蜀山区稻香村街道|安徽省|合肥市|蜀山区|小区|31.862236|117.26244",
            "西园新村小区|蜀山区西园街道|安徽省|合肥市|蜀山区|小区|31.87132|117.254408",
            "逍遥津公园|庐阳区寿春路|安徽省|合肥市|庐阳区|公园|31.877172|117.299077",
            "三孝口|庐阳区长江中路与金寨路交口|安徽省|合肥市|庐阳区|商圈|31.873843|117.285234",
            "四牌楼|庐阳区长江中路与淮河路交口|安徽省|合肥市|庐阳区|商圈|31.871782|117.29798",
            "合肥银泰中心|庐阳区长江中路98号|安徽省|合肥市|庐阳区|商场|31.874688|117.297075",
            "安居苑小区|庐阳区阜阳路|安徽省|合肥市|庐阳区|小区|31.890746|117.291549",
            "包公园|包河区芜湖路72号|安徽省|合肥市|包河区|公园|31.861958|117.302297",
            "渡江战役纪念馆|包河区滨湖新区徽州大道|安徽省|合肥市|包河区|景点|31.739654|117.3096",
            "滨湖世纪城小区|包河区庐州大道|安徽省|合肥市|包河区|小区|31.765747|117.291551",
            "瑶海公园|瑶海区长江东路|安徽省|合肥市|瑶海区|公园|31.875791|117.324547",
            "瑶海万达广场|瑶海区铜陵北路|安徽省|合肥市|瑶海区|商场|31.875979|117.335495",
            "东方明珠|浦东新区世纪大道1号|上海市|上海市|浦东新区|景点|31.24534|121.506411",
            "陆家嘴|浦东新区陆家嘴环路|上海市|上海市|浦东新区|商圈|31.244656|121.512307",
            "上海浦东国际机场|浦东新区启航路900号|上海市|上海市|浦东新区|机场|31.15063|121.814711",
            "外滩|黄浦区中山东一路|上海市|上海市|黄浦区|景点|31.245884|121.497099",
            "人民广场|黄浦区人民大道|上海市|上海市|黄浦区|广场|31.237609|121.481644",
            "豫园|黄浦区福佑路168号|上海市|上海市|黄浦区|景点|31.232672|121.498605",
            "南京路步行街|黄浦区南京东路|上海市|上海市|黄浦区|商圈|31.241351|121.484858",
            "上海站|静安区秣陵路303号|上海市|上海市|静安区|火车站|31.255753|121.461946",
            "静安寺|静安区南京西路1686号|上海市|上海市|静安区|景点|31.229753|121.452029",
            "徐家汇|徐汇区肇嘉浜路|上海市|上海市|徐汇区|商圈|31.20196|121.444003",
            "复旦大学(邯郸校区)|杨浦区邯郸路220号|上海市|上海市|杨浦区|学校|31.304036|121.509775",
            "上海虹桥站|闵行区申贵路1500号|上海市|上海市|闵行区|火车站|31.200362|121.3264",
            "浙江大学(玉泉校区)|西湖区浙大路38号|浙江省|杭州市|西湖区|学校|30.270185|120.129843",
            "宝石山|西湖区北山街|浙江省|杭州市|西湖区|景点|30.266418|120.150236",
            "翠苑一区小区|西湖区文三路|浙江省|杭州市|西湖区|小区|30.283647|120.127581",
            "湖滨银泰in77|上城区延安路258号|浙江省|杭州市|上城区|商场|30.263529|120.169734",
            "清波小区|上城区清波街道|浙江省|杭州市|上城区|小区|30.247312|120.166211",
            "武林广场|拱墅区武林广场1号|浙江省|杭州市|拱墅区|商圈|30.278236|120.170582",
    };

    // province | city | district | lat | lon of the district government
    private static final String[] DISTRICT_ROWS = {
            "安徽省|合肥市|瑶海区|31.863687|117.315587",
            "安徽省|合肥市|庐阳区|31.885087|117.271459",
            "安徽省|合肥市|蜀山区|31.858145|117.268469",
            "安徽省|合肥市|包河区|31.798693|117.316576",
            "上海市|上海市|黄浦区|31.237361|121.490582",
            "上海市|上海市|浦东新区|31.227758|121.551152",
            "上海市|上海市|静安区|31.235338|121.454434",
            "上海市|上海市|徐汇区|31.194855|121.442897",
            "上海市|上海市|杨浦区|31.265424|121.53252",
            "上海市|上海市|闵行区|31.118542|121.388312",
            "浙江省|杭州市|西湖区|30.266095|120.136471",
            "浙江省|杭州市|上城区|30.248858|120.175212",
            "浙江省|杭州市|拱墅区|30.325689|120.148574",
    };

    public static final class Place {
        public final String name, address, province, city, district, kind;
        public final LatLng location;

        Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            kind = f[5];
            location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }

        PoiInfo toPoiInfo(LatLng centre) {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = city + address;
            info.province = province;
            info.city = city;
            info.area = district;
            info.location = location;
            if (centre != null) info.distance = (int) Math.round(DistanceUtil.getDistance(centre, location));
            return info;
        }
    }

    public static final class District {
        public final String province, city, district;
        public final LatLng location;

        District(String row) {
            String[] f = row.split("\\|");
            province = f[0];
            city = f[1];
            district = f[2];
            location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();
    private static final List<District> DISTRICTS = new ArrayList<>();

    static {
        for (String row : PLACE_ROWS) PLACES.add(new Place(row));
        for (String row : DISTRICT_ROWS) DISTRICTS.add(new District(row));
    }

    private static Handler mainHandler;

    private LocalSearchServer() {
    }

    public static List<Place> places() {
        return Collections.unmodifiableList(PLACES);
    }

    /** Runs the answer on the main thread after the asking call has returned. */
    public static synchronized void deliver(Runnable answer) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(answer);
    }

    /** "合肥市", "合肥", "蜀山区" → the name without its administrative suffix. */
    private static String bare(String name) {
        if (name == null) return "";
        String s = name.trim();
        for (String suffix : new String[]{"新区", "省", "市", "区", "县"}) {
            if (s.length() > suffix.length() && s.endsWith(suffix)) return s.substring(0, s.length() - suffix.length());
        }
        return s;
    }

    /** A region names a province, a city or a district of the table. */
    private static boolean inRegion(String province, String city, String district, String region) {
        String r = bare(region);
        return !r.isEmpty() && (r.equals(bare(city)) || r.equals(bare(district)) || r.equals(bare(province)));
    }

    /**
     * Keyword search in a region (a city or a district): the places whose name holds the keyword
     * first, then those whose address holds it, then those of a kind the keyword names (e.g. any
     * "小区" for "西园小区"). Null when the region or the keyword is unknown to the table.
     */
    public static List<PoiInfo> searchInRegion(String region, String keyword, LatLng centre) {
        if (keyword == null || keyword.trim().isEmpty()) return null;
        String key = keyword.trim();
        List<Place> byName = new ArrayList<>(), byAddress = new ArrayList<>(), byKind = new ArrayList<>();
        for (Place p : PLACES) {
            if (!inRegion(p.province, p.city, p.district, region)) continue;
            if (p.name.contains(key)) byName.add(p);
            else if (p.address.contains(key)) byAddress.add(p);
            else if (key.contains(p.kind) || p.kind.contains(key)) byKind.add(p);
        }
        List<Place> ordered = new ArrayList<>(byName);
        ordered.addAll(byAddress);
        ordered.addAll(byKind);
        List<PoiInfo> result = new ArrayList<>();
        for (Place p : ordered) result.add(p.toPoiInfo(centre));
        return result.isEmpty() ? null : result;
    }

    /** The places within NEARBY_RADIUS_M of a point, nearest first. */
    public static List<PoiInfo> nearby(LatLng point) {
        List<PoiInfo> list = new ArrayList<>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= NEARBY_RADIUS_M) list.add(p.toPoiInfo(point));
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Integer.compare(a.distance, b.distance);
            }
        });
        return list;
    }

    /**
     * The district a point lies in: that of a place within 1 km of it, else the district whose
     * government is nearest, if within 50 km.
     */
    public static District nearestDistrict(LatLng point) {
        List<PoiInfo> near = nearby(point);
        if (!near.isEmpty() && near.get(0).distance <= 1000) {
            for (District d : DISTRICTS) {
                if (d.district.equals(near.get(0).area) && d.city.equals(near.get(0).city)) return d;
            }
        }
        District best = null;
        double bestDistance = 50000;
        for (District d : DISTRICTS) {
            double distance = DistanceUtil.getDistance(point, d.location);
            if (distance < bestDistance) {
                best = d;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Address to point within a city: a district name gives the district government, a place name
     * or street address gives that place, the city's own name its first district. Null if unknown.
     */
    public static LatLng geocode(String city, String address) {
        String a = address == null ? "" : address.trim();
        if (a.isEmpty()) return null;
        String cityPart = city == null ? "" : city;
        for (District d : DISTRICTS) {
            if ((cityPart.isEmpty() || inRegion(d.province, d.city, "", cityPart))
                    && bare(a).equals(bare(d.district))) {
                return d.location;
            }
        }
        for (Place p : PLACES) {
            if ((cityPart.isEmpty() || inRegion(p.province, p.city, "", cityPart))
                    && (a.contains(p.name) || p.name.contains(a) || p.address.contains(a))) {
                return p.location;
            }
        }
        for (District d : DISTRICTS) {
            if (bare(a).equals(bare(d.city)) && (cityPart.isEmpty() || inRegion(d.province, d.city, "", cityPart))) {
                return d.location;
            }
        }
        return null;
    }

    /** Marks a result as not found, for the search classes of the other packages. */
    public static void notFound(SearchResult result) {
        result.fail(SearchResult.ERRORNO.RESULT_NOT_FOUND);
    }
}
