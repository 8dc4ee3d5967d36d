/*
 * Lets the user pick a place on a Tencent map and returns the chosen address as a JSON string
 * through ExternalInterfaceFunction.call("onPickLocation", ...), then closes. The map centre is
 * reverse-geocoded after the first location fix and again each time the camera stops moving, and
 * the nearby POIs fill the list. Typing in the search view shows suggestions, submitting shows
 * keyword search results, and clearing or closing the search brings back the last nearby list. All
 * three kinds of result go into the one mPoiInfos list that the adapter reads. Tapping a
 * suggestion or search result only moves the camera, which in turn reloads nearby POIs; tapping a
 * nearby POI reverse-geocodes it again and returns the result.
 */
package com.cylenix.app.CyleNixApp.tools;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cordy.plus.ExternalInterfaceFunction;
import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.R;
import com.cylenix.app.CyleNixApp.sdks.UMengSDK;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationPickerActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        View.OnFocusChangeListener,
        TencentMap.OnCameraChangeListener {
    private TencentMap mMap;
    // 上一次定位到的城市
    private String lastCity = "北京市";

    private AppCompatImageView backBtn;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    /**
     * Gate that allows only one suggestion request in flight. It is cleared when a request is
     * sent, and set again when that request answers or when the text is emptied. Keystrokes made
     * while a request is pending are dropped, not queued.
     */
    private Boolean useSearchSuggest = true;
    /**
     * The marker is created after the first camera animation ends and is pinned to a fixed screen
     * point, so it stays at the map centre while the map pans.
     */
    private Marker mMapCenterPointerMarker; // 地图中心点标识

    private SearchPoiAdapter mSearchPoiAdapter;
    /**
     * Single backing list for the adapter, shared by nearby, suggestion and search results. Each
     * update clears and refills it in place rather than submitting a new list.
     */
    private List<PoiInfo> mPoiInfos;
    private TencentSearch mTencentSearch;
    private TencentLocationHelper mTencentLocationHelper;
    /**
     * Last non-empty nearby-POI list from reverse geocoding, or null until the first one arrives.
     * restorePoiList uses it to bring back the nearby list after a search is cleared.
     */
    private List<Poi> lastPoiList;
    /**
     * Camera target from the last finished camera move.
     */
    private LatLng mLatPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_piker);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Precondition: the layout must hold fragment_map as a SupportMapFragment. Otherwise mMap
        // stays null and the map setup below cannot run.
        SupportMapFragment fragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map);
        if (fragment != null) {
            mMap = fragment.getMap();
        }

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reset on each creation, so restorePoiList does nothing until a nearby list has loaded.
        lastPoiList = null;
        useSearchSuggest = true;
        mTencentSearch = new TencentSearch(this);
        mRecyclerView = findViewById(R.id.layout_recycle_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchPoiAdapter = new SearchPoiAdapter(this);
        mPoiInfos = new ArrayList<>();
        // The adapter gets the same list object that later updates clear and refill.
        mSearchPoiAdapter.submitList(mPoiInfos);
        mRecyclerView.setAdapter(mSearchPoiAdapter);

        mMap.setOnCameraChangeListener(this);
        mTencentLocationHelper = new TencentLocationHelper(this);
        // TencentLocationHelper acts as the map's location source. The same helper also supplies
        // the last city and position used by search and suggestions.
        mMap.setLocationSource(mTencentLocationHelper);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示，非必需设置。
        mMap.setMyLocationStyle(new MyLocationStyle().myLocationType(2));
        initSearchView();

        // Location is requested only after both coarse and fine location are granted. On denial a
        // toast is shown and no fix is taken, so nearby POIs then come only from camera moves.
        AndPermission.with(Global.activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions ->  {
                    requestLocation();
                })
                .onDenied(permissions -> {
                    Toast.makeText(Global.activity, "请允许应用申请的权限，没有权限不能定位哦", Toast.LENGTH_LONG).show();
                })
                .start();
    }

    private void initSearchView() {
        mSearchView = findViewById(R.id.search_view);
        // SearchView 初始化
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
        mSearchView.setOnQueryTextFocusChangeListener(this);
    }

    /**
     * Starts location through the helper. When a fix arrives, the camera animates to it at zoom
     * 15, and when the animation ends a marker is added there and fixed to that screen point.
     * Nearby POIs for the fix are requested at once, without waiting for the animation.
     */
    private void requestLocation() {
        mTencentLocationHelper.startLocation(new TencentLocationHelper.LocationCallback() {
            @Override
            public void onStatus(boolean success, String message) {
                if (success) {
                    mMap.setMyLocationStyle(new MyLocationStyle().myLocationType(2));
                }
            }

            @Override
            public void onLocation(LatLng location) {
                if (location != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15f), new TencentMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mMapCenterPointerMarker = mMap.addMarker(new MarkerOptions(location)
                                    .icon(BitmapDescriptorFactory.defaultMarker(0)));
                            // The camera has just centred on the fix, so its screen position is
                            // the map centre. The marker is fixed to that point.
                            Point mapCenterScreenPoint = mMap.getProjection().toScreenLocation(location);
                            mMapCenterPointerMarker.setFixingPoint(mapCenterScreenPoint.x, mapCenterScreenPoint.y);
                            mMapCenterPointerMarker.setFixingPointEnable(true);
                        }
                        @Override
                        public void onCancel() {}
                    });
                    onLocationChange(location);
                }
            }
        });
    }

    /**
     * 输入查询内容提交监听器接口回调触发事件。
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submit brings back the last nearby list, or empties the list if there is none.
        // Returning false leaves the submit to the SearchView's default handling.
        if (TextUtils.isEmpty(query)) {
            if (!restorePoiList()) {
                clearList();
            }
            return false;
        }
        // City for the search boundary. It is the helper's last location city when that can be
        // read; any exception while reading it, or an empty city, falls back to lastCity.
        String city = null;
        try {
            city = mTencentLocationHelper.getLastLocation().getCity();
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(city)) {
            city = this.lastCity;
        }
        SearchParam searchParam = new SearchParam();
        searchParam.keyword(query)
                .boundary(new SearchParam.Region(city));
        // The result replaces the list asynchronously and a failure empties it. A null response
        // leaves the list as it was.
        mTencentSearch.search(searchParam, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int statusCode, SearchResultObject httpResponse) {
                if (null == httpResponse) {
                    return;
                }
                updateSearchPoiList(httpResponse.data);
            }

            public void onFailure(int statusCode, String msg, Throwable throwable) {
                clearList();
            }
        });
        return true;
    }

    /**
     * Reverse-geocodes a point, asking for POIs within radius 2000. The POIs are shown as the
     * nearby list and the response's city is stored in lastCity. A null response changes nothing,
     * and failures are only logged. It runs after a location fix and after every finished camera
     * move, so each pan replaces whatever list is showing, search results included. It always
     * returns true.
     */
    public boolean onLocationChange(LatLng latLng) {
        TencentSearch search = new TencentSearch(this);
        search.geo2address(new Geo2AddressParam(latLng).getPoi(true)
                        .setPoiOptions(
                                new Geo2AddressParam.PoiOptions()
                                        .setRadius(2000)
                                        .setPolicy(2)
                        ),
                new HttpResponseListener<BaseObject>() {
                    @Override
                    public void onSuccess(int statusCode, BaseObject baseObject) {
                        if (baseObject == null) {
                            return;
                        }
                        // 解析数据
                        Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                        updateGeoAddressPoiList(obj.result.pois);
                        LocationPickerActivity.this.lastCity = obj.result.ad_info.city;
                    }

                    public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                        // 解析失败回调
                        Log.i("[MAP]", "error code:" + errorCode + ", msg:" + errorMessage);
                    }
                });
        return true;
    }

    /**
     * 当输入查询内容变化时回调该方法
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text restores the nearby list (or empties the list) and reopens the
        // suggestion gate, so the next typed text starts a new request.
        if (TextUtils.isEmpty(newText)) {
            if (!restorePoiList()) {
                clearList();
            }
            useSearchSuggest = true;
            return false;
        }
        // Changes made while a request is pending are ignored. For example, typing three letters
        // quickly may send only the first, and the list then shows suggestions for that letter
        // until the text changes again.
        if (!useSearchSuggest) {
            return false;
        }
        useSearchSuggest = false;
        String city = null;
        try {
            city = mTencentLocationHelper.getLastLocation().getCity();
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(city)) {
            city = this.lastCity;
        }
        // The city is resolved as in onQueryTextSubmit. The O2O policy is used, with the helper's
        // last position passed as the location.
        SuggestionParam suggestionParam = new SuggestionParam();
        suggestionParam.keyword(newText)
                .region(city)
                .policy(SuggestionParam.Policy.O2O)
                .location(mTencentLocationHelper.getLastLocationLatLng());

        mTencentSearch.suggestion(suggestionParam, new HttpResponseListener<SuggestionResultObject>() {
            // Both outcomes must reopen the gate, or suggestions would stop for good. An answer
            // that comes after the text was cleared leaves the restored list alone.
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                useSearchSuggest = true;
                Log.i("[MAP]", "suggestion onFailure:" + msg + ",code:" + statusCode);
                if (!TextUtils.isEmpty(mSearchView.getQuery())) {
                    clearList();
                }
            }

            public void onSuccess(int statusCode, SuggestionResultObject httpResponse) {
                useSearchSuggest = true;
                if (null == httpResponse || TextUtils.isEmpty(mSearchView.getQuery())) {
                    return;
                }

                updateSuggestionPoiList(httpResponse.data);
            }
        });
        return true;
    }

    /**
     * 更新搜索结果
     *
     * @param datas POI 搜索结果列表。不为null，可能isEmpty()。
     */
    private void updateSearchPoiList(List<SearchResultObject.SearchResultData> datas) {
        // An empty result empties the list instead of keeping the old entries. Search entries
        // carry an address, so they use the two-line layout.
        if (!datas.isEmpty()) {
            mPoiInfos.clear();
            for (SearchResultObject.SearchResultData data : datas) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.id = data.id;
                poiInfo.name = data.title;
                poiInfo.address = data.address;
                poiInfo.latLng = data.latLng;
                poiInfo.source = PoiInfo.SOURCE_SEARCH;
                mPoiInfos.add(poiInfo);
            }
            notifyMapListChanged();
        } else {
            clearList();
        }
    }

    /**
     * 更新搜索建议结果
     *
     * @param datas 搜索建议结果列表
     */
    private void updateSuggestionPoiList(List<SuggestionResultObject.SuggestionData> datas) {
        // Suggestion entries get no address and are tagged SOURCE_SUG, which selects the one-line
        // layout.
        if (!datas.isEmpty()) {
            mPoiInfos.clear();
            for (SuggestionResultObject.SuggestionData data : datas) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.id = data.id;
                poiInfo.name = data.title;
                poiInfo.latLng = data.latLng;
                poiInfo.source = PoiInfo.SOURCE_SUG;
                mPoiInfos.add(poiInfo);
            }
            notifyMapListChanged();
        } else {
            clearList();
        }
    }

    /**
     * 更新附近 POI 数据
     */
    private void updateGeoAddressPoiList(List<Poi> datas) {
        // Only a non-empty list is remembered in lastPoiList. An empty reverse-geocode result
        // empties the view, but restorePoiList can still bring back the earlier nearby list.
        if (!datas.isEmpty()) {
            lastPoiList = datas;
            mPoiInfos.clear();
            for (Poi data : datas) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.id = data.id;
                poiInfo.name = data.title;
                poiInfo.address = data.address;
                poiInfo.latLng = data.latLng;
                poiInfo.source = PoiInfo.SOURCE_NEARBY;
                mPoiInfos.add(poiInfo);
            }
            notifyMapListChanged();
        } else {
            clearList();
        }
    }

    /**
     * Shows lastPoiList again as nearby entries and reports whether there was one. Callers clear
     * the list when it returns false.
     */
    private boolean restorePoiList() {
        if (lastPoiList != null) {
            updateGeoAddressPoiList(lastPoiList);
        }
        return lastPoiList != null;
    }

    /**
     * Moves the camera only. When the move finishes, onCameraChangeFinished reverse-geocodes the
     * new centre, and the list is replaced with POIs near the chosen place.
     */
    private void performShowPoiInMap(PoiInfo info) {
        mMap.animateCamera(CameraUpdateFactory.newLatLng(info.latLng));
    }

    /**
     * Reverse-geocodes the tapped POI to get nation, province, city, district, street address and
     * the recommended formatted address. It then calls onPickLocation with a JSON object whose
     * latng is "latitude,longitude"; for example, 39.9 and 116.4 give "39.9,116.4". Every outcome
     * except a null response closes the activity.
     */
    private void selectLocation(PoiInfo pInfo){
        // 坐标逆解析
        TencentSearch search = new TencentSearch(this);
        search.geo2address(new Geo2AddressParam(pInfo.latLng),
                new HttpResponseListener<BaseObject>() {
                    @Override
                    public void onSuccess(int statusCode, BaseObject baseObject) {
                        if (baseObject == null) {
                            return;
                        }

                        Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                        // Any exception while building the JSON, for example from a null
                        // formatted_addresses, is logged, reported through UMengSDK and shown as a
                        // toast. The finally block still finishes the activity.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("name", pInfo.name);
                            object.put("nation", obj.result.ad_info.nation);
                            object.put("province", obj.result.ad_info.province);
                            object.put("city", obj.result.ad_info.city);
                            object.put("district", obj.result.ad_info.district);
                            object.put("latng", pInfo.latLng.getLatitude() + "," + pInfo.latLng.getLongitude());
                            object.put("addr", obj.result.address);
                            object.put("address_format", obj.result.formatted_addresses.recommend);
                            ExternalInterfaceFunction.call("onPickLocation", object.toString());
                        } catch (Exception e) {
                            Log.e("EgretLocation", "error:" + e.toString());
                            UMengSDK.reportError(e, "JsonError");
                            Toast.makeText(Global.activity, "发生错误，选择地址失败。", Toast.LENGTH_LONG).show();
                        } finally {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                        Log.i("[MAP]", "error code:" + errorCode + ", msg:" + errorMessage);
                        Toast.makeText(Global.activity, "发生错误，选择地址失败:" + errorMessage, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * Notifies the adapter only when there was something to remove, and returns whether it did.
     */
    private boolean clearList() {
        if (!mPoiInfos.isEmpty()) {
            mPoiInfos.clear();
            notifyMapListChanged();
            return true;
        }
        return false;
    }

    /**
     * Makes the RecyclerView INVISIBLE when there are no entries and redraws every row, because
     * the list is changed in place rather than resubmitted. Returns whether any entries remain.
     */
    private boolean notifyMapListChanged() {
        mRecyclerView.setVisibility(mPoiInfos.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mSearchPoiAdapter.notifyDataSetChanged();
        return !mPoiInfos.isEmpty();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean onClose() {
        // Closing the search view restores the nearby list. Returning false lets the SearchView
        // clear and collapse itself as usual.
        if (!restorePoiList()) {
            clearList();
        }
        return false;
    }

    /**
     * Inflates a platform one-line or two-line list item according to the view type, which is the
     * entry's source code.
     */
    private static class SearchPoiItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mSubTitle;
        private SearchPoiAdapter mAdapter;

        SearchPoiItemViewHolder(SearchPoiAdapter adapter, ViewGroup parent, int viewType) {
            super(LayoutInflater.from(adapter.mContext).inflate(getItemLayoutId(viewType), parent, false));
            mAdapter = adapter;
            mTitle = itemView.findViewById(android.R.id.text1);
            mSubTitle = itemView.findViewById(android.R.id.text2);
        }

        public void bindView(PoiInfo poiInfo) {
            mTitle.setText(poiInfo.name);
            // mSubTitle is null for simple_list_item_1, which has no text2.
            if (mSubTitle != null) {
                mSubTitle.setText(poiInfo.address);
                mSubTitle.setVisibility(TextUtils.isEmpty(poiInfo.address) ? View.GONE : View.VISIBLE);
            }
            // The click listener is reset on every bind, so a recycled row reports the entry it
            // now shows.
            itemView.setOnClickListener(v -> mAdapter.onItemClick(poiInfo));
        }

        private static int getItemLayoutId(int viewType) {
            // Suggestions use the one-line layout; search and nearby entries use two lines.
            if (viewType == PoiInfo.SOURCE_SUG) {
                return android.R.layout.simple_list_item_1;
            }
            return android.R.layout.simple_list_item_2;
        }
    }

    /**
     * The source codes double as adapter view types and decide what a tap does in onItemClick.
     */
    private class PoiInfo {
        static final int SOURCE_SUG = 0;
        static final int SOURCE_SEARCH = 1;
        static final int SOURCE_NEARBY = 2;

        String id;
        String name;
        String address;
        LatLng latLng;
        int source;
    }

    /**
     * The DiffUtil callback is consulted only by submitList, which is called once in onCreate.
     * Later refreshes go through notifyDataSetChanged.
     */
    private class SearchPoiAdapter extends ListAdapter<PoiInfo, SearchPoiItemViewHolder> {
        Context mContext;

        SearchPoiAdapter(Context context) {
            super(new DiffUtil.ItemCallback<PoiInfo>() {
                @Override
                public boolean areItemsTheSame(@NonNull PoiInfo oldItem, @NonNull PoiInfo newItem) {
                    return oldItem.id.equals(newItem.id);
                }

                @Override
                public boolean areContentsTheSame(@NonNull PoiInfo oldItem, @NonNull PoiInfo newItem) {
                    // PoiInfo does not override equals, so this compares object identity.
                    return oldItem.equals(newItem);
                }
            });
            mContext = context;
        }

        @NonNull
        @Override
        public SearchPoiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchPoiItemViewHolder(this, parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            PoiInfo poiInfo = getItem(position);
            return poiInfo.source;
        }

        @Override
        public void onBindViewHolder(@NonNull SearchPoiItemViewHolder holder, int position) {
            holder.bindView(getItem(position));
        }

        /**
         * A suggestion or search tap collapses the search view and moves the map. The first
         * setIconified(true) clears any query text and the second collapses the view. A nearby tap
         * completes the pick through selectLocation.
         */
        public void onItemClick(PoiInfo poiInfo) {
            if (poiInfo.source == PoiInfo.SOURCE_SUG || poiInfo.source == PoiInfo.SOURCE_SEARCH) {
                mSearchView.setIconified(true);
                mSearchView.setIconified(true);
                performShowPoiInMap(poiInfo);
            } else {
                selectLocation(poiInfo);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // ignore
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // Every finished camera move, whether made by the user or by performShowPoiInMap, reloads
        // nearby POIs for the new centre.
        mLatPosition = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        onLocationChange(mLatPosition);
    }
}
