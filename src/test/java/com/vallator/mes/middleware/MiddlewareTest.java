/*
 * Covers three pieces of middleware: the location trail, the merchant check-in presenter, and
 * restoring stored state at start-up. All of them run against the test server, app and polling
 * helpers that LoggedInTestCase supplies. The location test first withholds fine location. It then
 * answers the main screen's own permission request and feeds fixes through Robolectric's location
 * manager shadow, expecting each point at server.traces() and the geocoded address in the LogUtil
 * log. The presenter tests attach a View whose callbacks append to the shared calls list, so
 * assertions read results in arrival order. The restore test stores preferences and an account
 * row, then boots a second MyApplication by hand and reads its static getters.
 */
package com.vallator.mes.middleware;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;
import com.vallator.mes.middleware.model.contract.MerchantContract;
import com.vallator.mes.middleware.presenter.MerchantPresenter;
import com.vallator.mes.module_login.LoggedInTestCase;
import com.vallator.mes.module_login.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location trail and the middleware rules the screens rest on. */
public class MiddlewareTest extends LoggedInTestCase {

    /**
     * Filled by the View callbacks and read by the presenter tests by index. JUnit builds a new
     * test instance for each test method, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void mainScreenSendsEachFixToTheTrailAndResolvesItsCity() {
        // With the permission withheld, the main screen must ask for it on start. That is why a
        // request exists below and no listener is registered yet.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = loginToMain();
        // The address check further down reads LogUtil output through ShadowLog, so logging has to
        // be switched back on after loginToMain returns.
        LogUtil.showLog = true; // MainActivity turns the log off for the whole run
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Granting in the shadow alone does not reach the activity. Replaying the system's answer
        // with the original request code is what makes the screen register for updates.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Registration need not happen on this turn of the looper, so the test polls instead of
        // asserting at once.
        waitUntil("the location updates", () -> !locations.getLocationUpdateListeners().isEmpty());
        // The second fix comes 120000 ms after the first, and its latitude and time are checked
        // below. That shows points keep their order and the fix time arrives unchanged as
        // timeStamp.
        locations.simulateLocation(fix(30.27456789, 120.1551234, 1700000000000L));
        locations.simulateLocation(fix(30.5, 114.25, 1700000120000L));
        waitUntil("both points", () -> server.traces().size() == 2);
        // Every point carries the account id "1001" as userId, not the login name "10001".
        for (JsonObject point : server.traces()) {
            assertEquals("1001", point.get("userId").getAsString());
        }
        assertEquals(30.5, server.traces().get(1).get("latitude").getAsDouble(), 0);
        assertEquals(1700000120000L, server.traces().get(1).get("timeStamp").getAsLong());
        // The logged address must hold the geocoder's locality and the first fix's latitude with
        // six decimals: 30.27456789 is written as 30.274568 followed by a comma. So this matches
        // only the first point, not 30.5.
        waitUntil("the address", () -> ShadowLog.getLogsForTag("LogUtil").stream()
                .anyMatch(log -> log.msg.contains("Hangzhou") && log.msg.contains("\"mLatitude\":30.274568,")));

        MyApplication.setAccountInfo(null); // a point without a user is dropped
        locations.simulateLocation(fix(31.5, 115.25, 1700000240000L));
        // Gives the third send time to happen before checking that the count is still 2.
        idleFor(500);
        assertEquals(2, server.traces().size());
    }

    @Test
    public void checkinAndCheckoutReachTheirEndpoints() {
        // A fresh login for each test; the first checkout's refusal shows that merchant m1 starts
        // out not checked in.
        login("10001", "Passw0rd1", 0);
        MerchantPresenter merchant = new MerchantPresenter();
        merchant.attachView(new View());
        // A checkout before any check-in is refused by the server, and its message reaches
        // checkoutFailed.
        merchant.checkout("m1");
        waitUntil("the refusal", () -> calls.size() == 1);
        assertEquals("checkout failed Not checked in yet", calls.get(0));
        merchant.checkin("m1");
        waitUntil("the check-in", () -> calls.size() == 2);
        assertEquals("checkin ok 1", calls.get(1));
        // The booking's stored status goes from 1 after check-in to 2 after check-out, matching
        // the status each success callback reports.
        assertEquals(1, server.booking("3001").status);
        merchant.checkout("m1");
        waitUntil("the check-out", () -> calls.size() == 3);
        assertEquals("checkout ok 2", calls.get(2));
        assertEquals(2, server.booking("3001").status);
    }

    @Test
    public void requestWithoutServerAddressFailsThroughTheCallback() {
        login("10001", "Passw0rd1", 0);
        // With an empty server address, the failure must still come back through
        // checkMerchantFailed rather than escape as an exception. The assertion message prints
        // whatever text arrived.
        MyApplication.setIp("");
        MerchantPresenter merchant = new MerchantPresenter();
        merchant.attachView(new View());
        merchant.checkMerchant("m1");
        waitUntil("the failure", () -> calls.size() == 1);
        assertTrue(calls.get(0), calls.get(0).startsWith("check failed") && calls.get(0).contains("No server address"));
    }

    @Test
    public void startRestoresTheStoredState() {
        AccountInfo account = new AccountInfo();
        account.id = "1001";
        account.staffName = "Adam Smith";
        // The account row goes straight into the DAO so the restart can find it through ACCOUNT_ID
        // "1001".
        MyApplication.dao().getAccountInfoDao().insertOrReplace(account);
        String[][] stored = {{"SERVER_IP", "localhost:" + server.port()}, {"USER_NAME", "10001"},
                {"PASSWORD", "Passw0rd1"}, {"ACCESS_TOKEN", "{\"accessToken\":\"t1\"}"}, {"ACCOUNT_ID", "1001"}};
        for (String[] pair : stored) {
            SharedPreferencesUtils.setParam(app, pair[0], pair[1]);
        }
        // IS_LOGIN is a boolean, so it is stored apart from the string pairs.
        SharedPreferencesUtils.setParam(app, "IS_LOGIN", true);

        MyApplication restarted = new MyApplication();
        // Application.attach is not public. Calling it by reflection with the test app's base
        // context gives the new instance the same preferences and database before onCreate runs.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        assertEquals("http://localhost:" + server.port(), MyApplication.getHost());
        assertTrue(MyApplication.isIsLogin());
        assertEquals("10001", MyApplication.getUserName());
        assertEquals("Passw0rd1", MyApplication.getPassword());
        assertEquals("t1", MyApplication.getToken());
        assertEquals("Adam Smith", MyApplication.getAccountInfo().staffName);
    }

    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        // Elapsed-realtime nanoseconds are the time in milliseconds times 1,000,000, so both
        // clocks of the fix agree.
        location.setElapsedRealtimeNanos(time * 1000000);
        return location;
    }

    /** What a screen would hand the presenters: records each callback. */
    private class View implements MerchantContract.View {
        /**
         * Each entry reads "<action> ok <status>" or "<action> failed <message>", so tests compare
         * whole strings.
         */
        public void checkMerchantSuccess(ScheduleEntity s) { calls.add("check ok " + s.status); }
        public void checkMerchantFailed(String msg) { calls.add("check failed " + msg); }
        public void checkinSuccess(ScheduleEntity s) { calls.add("checkin ok " + s.status); }
        public void checkinFailed(String msg) { calls.add("checkin failed " + msg); }
        public void checkoutSuccess(ScheduleEntity s) { calls.add("checkout ok " + s.status); }
        public void checkoutFailed(String msg) { calls.add("checkout failed " + msg); }
    }

    /** The device's geocoding service: one address at the asked point. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Hangzhou");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
