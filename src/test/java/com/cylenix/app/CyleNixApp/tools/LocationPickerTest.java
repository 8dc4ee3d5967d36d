/*
 * Robolectric tests for the place picker that the page opens with pickLocation. Each test fakes
 * the network provider's last position and the location permissions. It then checks the map camera
 * and centre marker, the nearby list, typed suggestions, submitted search, moving the map by
 * tapping a result, the pick sent back through onPickLocation, and the back button. open sets a,
 * rv and sv, and the row helpers bind adapter rows directly for reading.
 */
package com.cylenix.app.CyleNixApp.tools;

import static android.content.Context.LOCATION_SERVICE;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static com.cylenix.app.CyleNixApp.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenix.app.CyleNixApp.CyleNixApp;
import com.cylenix.app.CyleNixApp.R;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    private CyleNixApp app;
    /**
     * These are replaced on every open, so after a second open they refer to the newest picker.
     */
    private LocationPickerActivity a;
    private RecyclerView rv;
    private SearchView sv;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = startPage();
    }

    /**
     * A latitude of 0 means no device position: the last-known location is set to null. Without
     * grant the picker must ask for permission, which deniedToastsAndStillWorks answers. idle lets
     * the locating settle before views are read.
     */
    private void open(boolean grant, double lat, double lng) {
        Location l = lat == 0 ? null : new Location(NETWORK_PROVIDER);
        if (l != null) {
            l.setLatitude(lat);
            l.setLongitude(lng);
        }
        shadowOf((LocationManager) app.getSystemService(LOCATION_SERVICE)).setLastKnownLocation(NETWORK_PROVIDER, l);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        }
        call(app, "pickLocation", "");
        a = Robolectric.buildActivity(LocationPickerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        rv = a.findViewById(R.id.layout_recycle_container);
        sv = a.findViewById(R.id.search_view);
    }

    private void open() {
        open(true, 39.9042, 116.4074);
    }

    private TencentMap map() {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMap();
    }

    /**
     * Binds a fresh holder for position i rather than reading laid-out children, so any position
     * can be read whatever the layout shows.
     */
    @SuppressWarnings("unchecked")
    private View row(int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private String text(int i) {
        return ((TextView) row(i).findViewById(android.R.id.text1)).getText().toString();
    }

    private int count() {
        // A hidden list counts as empty even if its adapter still holds items.
        return rv.getVisibility() == View.VISIBLE ? rv.getAdapter().getItemCount() : 0;
    }

    private void query(String q, boolean submit) {
        // submit true also fires the submit listener; idle lets the results arrive.
        sv.setQuery(q, submit);
        idle();
    }

    @Test
    public void openLocatesAndListsNearby() {
        open();
        // The camera centres on the device position at zoom 15.
        CameraPosition c = map().getCameraPosition();
        assertEquals(39.9042, c.target.latitude, 0);
        assertEquals(116.4074, c.target.longitude, 0);
        assertEquals(15, c.zoom, 0);
        Marker m = map().getMarkers().get(0);
        // The first marker is pinned at a screen point: the map view's centre, within one pixel.
        assertTrue(m.isFixingPointEnable());
        View v = a.getSupportFragmentManager().findFragmentById(R.id.fragment_map).getView();
        assertEquals(v.getWidth() / 2.0, m.getFixingPoint().x, 1);
        assertEquals(v.getHeight() / 2.0, m.getFixingPoint().y, 1);
        assertEquals(5, count());
        assertEquals("天安门广场", text(0));
        assertEquals("北京市东城区东长安街", ((TextView) row(0).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void deniedToastsAndStillWorks() {
        open(false, 39.9042, 116.4074);
        Intent ask;
        // The assertion fails the test if five seconds pass before the permission request starts.
        for (long end = System.nanoTime() + 5_000_000_000L; (ask = shadowOf(app).getNextStartedActivity()) == null; ) {
            assertTrue(System.nanoTime() < end);
        }
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        BridgeActivity b = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        b.onRequestPermissionsResult(1, shadowOf(b).getLastRequestedPermission().requestedPermissions, new int[]{-1});
        idle();
        assertEquals("请允许应用申请的权限，没有权限不能定位哦", ShadowToast.getTextOfLatestToast());
        // Once denied, the picker places no marker, yet submitted search still answers.
        assertTrue(map().getMarkers().isEmpty());
        query("步行街", true);
        assertEquals("王府井步行街", text(0));
        query("", false);
        // Clearing the query without submitting hides the list.
        assertEquals(View.INVISIBLE, rv.getVisibility());
    }

    @Test
    public void fixBranches() {
        open(true, 31.0, 122.0); // no place within 50 km: the answer's city is searched in
        // A fix with nothing nearby shows its marker but keeps the list hidden.
        assertEquals(1, map().getMarkers().size());
        assertEquals(View.INVISIBLE, rv.getVisibility());
        query("步行街", true);
        assertEquals("南京路步行街", text(0));
        open(true, 0, 0); // no device position
        assertTrue(map().getMarkers().isEmpty());
        // With no position there is no marker and the camera sits at zoom 10.
        assertEquals(10, map().getCameraPosition().zoom, 0);
        query("步行街", true);
        assertEquals("王府井步行街", text(0));
    }

    @Test
    public void suggestionsOneAtATime() {
        open();
        // The first query is set without idling, so only the later query's suggestions show: 2
        // rows without a second text line.
        sv.setQuery("天", false);
        query("天坛", false);
        assertEquals(2, count());
        assertNull(row(0).findViewById(android.R.id.text2));
        query("步行街", false);
        assertEquals(1, count());
        assertEquals("王府井步行街", text(0));
        query("", false);
        // Clearing the query brings back the 5 nearby places.
        assertEquals(5, count());
    }

    @Test
    public void searchListsMatchesInCity() {
        open();
        query("步行街", true);
        assertEquals(1, count());
        assertEquals("王府井步行街", text(0));
        query("外滩", true);
        // A search with no match in the city hides the list and empties the adapter.
        assertEquals(View.INVISIBLE, rv.getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
        query("", true);
        assertEquals(5, count());
    }

    @Test
    public void tapResultMovesMap() {
        open();
        sv.setIconified(false);
        query("故宫", true);
        row(0).performClick();
        idle();
        // Tapping a result collapses and clears the search, moves the camera to the place, and
        // relists nearby places with it first.
        assertTrue(sv.isIconified());
        assertEquals("", sv.getQuery().toString());
        assertEquals(39.9163, map().getCameraPosition().target.latitude, 0);
        assertEquals("故宫博物院", text(0));
    }

    @Test
    public void pickSendsPlace() throws Exception {
        open();
        row(0).performClick();
        // latng holds latitude and longitude joined by a comma. quote turns the whole JSON into
        // one string literal, so the page gets it as a single argument.
        JSONObject o = new JSONObject().put("name", "天安门广场").put("nation", "中国").put("province", "北京市")
                .put("city", "北京市").put("district", "东城区").put("latng", "39.9033,116.3976")
                .put("addr", "北京市东城区东长安街").put("address_format", "东城区天安门广场");
        assertEquals("onPickLocation(" + JSONObject.quote(o.toString()) + ")", lastPageCall(app));
        // Picking closes the picker.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backCloses() {
        open();
        a.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
    }
}
