/*
 * Exercises the courier screens against AppHost's server, whose JSON state holds the courier
 * records under courier.delivers. Before each test, courier 7's record is converted into the
 * session's user and saved through Prefs, as a finished login leaves it. After each test, the
 * session user and AppUtils' cached id are cleared so the next test starts clean. Screens the app
 * never navigates to are started directly, with fragments placed inside FragmentHost. Assertions
 * read the server state through courier(id), so they check what the app sent, not only what it
 * showed.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennetor.merchant.activity.AccountSettingsActivity;
import com.fennetor.merchant.activity.AddMyInviteActivity;
import com.fennetor.merchant.activity.FeeIncomeListActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.IdentityVerificationActivity;
import com.fennetor.merchant.activity.InfoEditActivity;
import com.fennetor.merchant.activity.InviteFriendsActivity;
import com.fennetor.merchant.activity.InviteHistoryListActivity;
import com.fennetor.merchant.activity.InviteRewardListActivity;
import com.fennetor.merchant.activity.WithdrawListActivity;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.v2.activity.ParentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.converter.UserDataConverter;
import com.welrotra.service.SendLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import unnamed.AccountOverviewFragment;
import unnamed.AppUtils;
import unnamed.Prefs;
import unnamed.ProfileFragment;

/**
 * J21: the courier's screens for courier 7 of the stand-in. Nothing in the app starts the profile
 * and account overview fragments, InfoEditActivity, InviteFriendsActivity, AddMyInviteActivity or
 * SendLocationService (CurrentLocMapActivity, which starts the service, is itself started by
 * nothing): the tests start them directly; the fragments in a plain host activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {
    /**
     * A new AppHost is made for every test and closed in close(); it owns the server state and the
     * activity stack.
     */
    private AppHost host;

    /** Hosts the fragment class named in the "fragment" extra, as a screen of the app would. */
    @ContentView(R.layout.content_frame)
    public static class FragmentHost extends ParentActivity {
        @Override
        public void buildView() {
            // super.buildView runs first so R.id.content_frame exists before the fragment is put
            // into it.
            super.buildView();
            try {
                // The extra holds a fully qualified class name, as startFragment puts it; the
                // class needs a public no-argument constructor, and one that can't be found or
                // made fails the start with IllegalStateException.
                Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
                // replace, rather than add, leaves exactly one fragment in the frame.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // The courier as a finished courier login leaves it: the session's user, saved.
        AppUtils.getSession().setUser(UserDataConverter.convert(new Gson().fromJson(courier(7).deepCopy(), CsDeliverUser.class)));
        // This saved copy is what the profile test later reads back through Prefs.loadUserInfo to
        // check the withdraw way.
        Prefs.saveUserInfo();
    }

    @After
    public void close() throws Exception {
        host.close();
        // The courier leaves the session; AppUtils' cached id of the courier goes with the process
        // on a device, so the next test's process starts without it.
        AppUtils.getSession().clearUser();
        // The field is private and static, so it is reset by reflection; Robolectric runs every
        // test in one JVM, where the value would otherwise carry over.
        Field cached = AppUtils.class.getDeclaredField("cachedMerchantId");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * Searches the live server state on every call, so assertions see the app's latest writes. The
     * object returned is the state's own, not a copy, and an unknown id throws
     * IllegalArgumentException.
     */
    private JsonObject courier(int id) {
        for (JsonElement d : host.server.state.getAsJsonObject("courier").getAsJsonArray("delivers")) {
            if (d.getAsJsonObject().get("id").getAsInt() == id) {
                return d.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no courier " + id);
    }

    private void startFragment(Class<?> fragment) throws Exception {
        // The class name is passed rather than the class because an Intent extra carries a string,
        // which FragmentHost resolves with Class.forName.
        host.start(new Intent(RuntimeEnvironment.getApplication(), FragmentHost.class).putExtra("fragment", fragment.getName()), -1);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // host.until polls the condition; when it never holds, the assertion fails with the
        // screen's text as its message, showing what the app displayed instead.
        assertTrue(host.screen(), host.until(condition));
    }

    /** The user flings the list to its end: the list reports the last rows visible, then idle. */
    private void scrollToEnd() throws Exception {
        ListView list = (ListView) host.current().findViewById(android.R.id.list);
        // The app's scroll listener is held in AbsListView's private mOnScrollListener, so it is
        // read by reflection and called directly, as the framework would call it on a fling.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int count = list.getAdapter().getCount();
        // With count 10 this reports first visible 5, 5 visible, 10 in total, so the last row is
        // on screen. Math.max and Math.min keep the arguments valid for lists shorter than five
        // rows: count 3 gives 0, 3, 3.
        listener.onScroll(list, Math.max(0, count - 5), Math.min(5, count), count);
        // The idle report follows, as at the end of a real fling; the short wait lets any request
        // it starts go out.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.waitFor(50);
    }

    @Test
    public void profileShowsTheCourierAndEditsAreSaved() throws Exception {
        startFragment(ProfileFragment.class);
        // The fragment reads the session's user set in open(), so the name and account shown are
        // courier 7's fields.
        assertEquals("骑手小张", host.text("tv_name"));
        assertEquals("zhangsan@example.com", host.text("tv_account"));

        host.tap("rl_account");
        assertTrue(host.current() instanceof AccountSettingsActivity);
        // Choosing the bank option and saving should store withdrawWay 2 and the typed account on
        // the server; the activity closing is the sign that the save came back.
        host.tap("rb_bank");
        host.type("et_account", "6222000011112222");
        host.tap("bt_save");
        waitFor(() -> !(host.current() instanceof AccountSettingsActivity));
        assertEquals(2, courier(7).get("withdrawWay").getAsInt());
        assertEquals("6222000011112222", courier(7).get("bankAccount").getAsString());

        // The deliver distance (type 2) in the one-field editor; a value out of range is refused.
        Bundle extras = new Bundle();
        extras.putString("title", "可见距离");
        extras.putInt("type", 2);
        host.start(new Intent(RuntimeEnvironment.getApplication(), InfoEditActivity.class).putExtras(extras), -1);
        // 300 is refused with the input_valid_deliver_distance toast and the screen stays open; 5
        // is then accepted and the activity finishes.
        host.type("et_info", "300");
        // The save action is a menu item, so it is clicked through the activity's shadow rather
        // than tapped as a view.
        shadowOf(host.current()).clickMenuItem(R.id.save);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_valid_deliver_distance), ShadowToast.getTextOfLatestToast());
        host.type("et_info", "5");
        shadowOf(host.current()).clickMenuItem(R.id.save);
        waitFor(() -> !(host.current() instanceof InfoEditActivity));
        assertEquals(5, courier(7).get("deliverDistance").getAsInt());
        // The change must reach the server, the session's user and the saved prefs, so all three
        // are checked; the prefs check uses the withdraw way set earlier in this test.
        assertEquals(5, AppUtils.getCurrentDeliverUser().getDeliverDistance().intValue());
        assertEquals(2, Prefs.loadUserInfo().getWithdrawWay().intValue());
    }

    @Test
    public void passwordChangeChecksTheOldPassword() throws Exception {
        startFragment(ProfileFragment.class);
        host.tap("rl_change_password");
        // 654321 is rejected as the old password and 123456 is accepted, so the server's stored
        // password for courier 7 is checked.
        host.type("et_old_password", "654321").type("et_new_password", "abcdef").type("et_password_confirm", "abcdef");
        host.tap("tv_save");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the new and confirm fields keep their values from the
        // first attempt.
        host.type("et_old_password", "123456").tap("tv_save");
        waitFor(() -> host.findInDialog("密码修改成功!") != null);
        assertEquals("abcdef", courier(7).get("password").getAsString());
    }

    @Test
    public void identityVerificationUploadsThePhotosAndSavesTheCourier() throws Exception {
        // A submitted verification goes on to the app's home, which a logged-in merchant account opens.
        host.loginAs(1);
        host.start(new Intent(RuntimeEnvironment.getApplication(), IdentityVerificationActivity.class), -1);
        host.type("et_real_name", "张小骑");
        host.type("et_identity_number", "31011519900101123X");
        host.tap("bt_submit_verification");
        // With the text fields filled but no photos picked, the submit is refused with a toast.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        new File(Prefs.imagesDir).mkdirs();
        for (String row : new String[] {"rl_identity_root", "rl_health_root", "rl_portrait_root"}) {
            // Each of the three rows opens the same chooser, and picking from the album returns
            // AppHost.photo's file for that row.
            host.tap(row).tap("从相册选择").pick(AppHost.photo("photo.jpg"));
        }
        host.tap("bt_submit_verification");
        waitFor(() -> host.current() instanceof HomeActivity);
        JsonObject saved = courier(7);
        assertEquals("张小骑", saved.get("name").getAsString());
        assertEquals("31011519900101123X", saved.get("identityNumber").getAsString());
        // The URL prefixes show the upload folder for each photo: the identity and health photos
        // under identity/, the portrait under deliver/.
        assertTrue(saved.get("identityPhotoUrl").getAsString().startsWith("http://images.example/identity/"));
        assertTrue(saved.get("healthCertPhotoUrl").getAsString().startsWith("http://images.example/identity/"));
        assertTrue(saved.get("smallPhotoUrl").getAsString().startsWith("http://images.example/deliver/"));
        // The session's user is updated too, not only the server record.
        assertEquals("张小骑", AppUtils.getCurrentDeliverUser().getName());
    }

    @Test
    public void inviteCodeIsCheckedAndInvitesAreListed() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class), -1);
        // This invite code is courier 7's own in the server state.
        assertEquals("ZX1007", host.text("tv_invite_code"));

        host.start(new Intent(RuntimeEnvironment.getApplication(), AddMyInviteActivity.class), -1);
        // An unknown code is refused with a toast and the screen stays open. A code that exists
        // finishes the screen and sets invitedBy, here to 9.
        host.type("et_invite_code", "NOSUCH");
        host.tap("bt_submit");
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        host.type("et_invite_code", "WW1009");
        host.tap("bt_submit");
        waitFor(() -> !(host.current() instanceof AddMyInviteActivity));
        assertEquals(9, courier(7).get("invitedBy").getAsInt());

        startFragment(ProfileFragment.class);
        host.tap("rl_invite_history");
        // The history list arrives after a request, so the wait also requires the invited
        // courier's row before its phone is read.
        waitFor(() -> host.current() instanceof InviteHistoryListActivity && host.find("骑手小刘") != null);
        assertEquals("13700000008", host.text("tv_phone"));

        host.start(new Intent(RuntimeEnvironment.getApplication(), InviteRewardListActivity.class), -1);
        waitFor(() -> host.find("骑手小刘完成首单") != null);
    }

    @Test
    public void incomesPageByTenAndAWithdrawalLowersTheBalance() throws Exception {
        startFragment(AccountOverviewFragment.class);
        // The balances fill in once the overview request returns, so the test waits on the
        // remaining amount; the total and withdrawn amounts come with it.
        waitFor(() -> "86.5".equals(host.text("tv_remain_money")));
        assertEquals("126", host.text("tv_tatal_fee"));
        assertEquals("50", host.text("tv_withdraw_money"));

        host.tap("rl_deliver_fee");
        // The fee list first shows a page of ten. scrollToEnd makes it fetch the next page, which
        // brings the count to 12.
        waitFor(() -> host.current() instanceof FeeIncomeListActivity && host.find("5011") != null);
        ListView list = (ListView) host.current().findViewById(android.R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        scrollToEnd();
        waitFor(() -> list.getAdapter().getCount() == 12);
        host.back();

        host.tap("tv_request_withdraw_money");
        // Withdrawing takes the whole remainder: 86.5 left plus the 50 already withdrawn gives
        // 136.5 withdrawn and 0 left, both on screen and in the server's money field.
        waitFor(() -> "0".equals(host.text("tv_remain_money")));
        assertEquals("136.5", host.text("tv_withdraw_money"));
        assertEquals(0.0, courier(7).get("money").getAsDouble(), 0.001);

        host.tap("rl_withdraw_money");
        // Both the earlier entry and the one the withdrawal added must be listed.
        waitFor(() -> host.current() instanceof WithdrawListActivity && host.find("401") != null);
        assertNotNull(host.find("400"));

        // Nothing left (a second later: taps within a second are ignored): not asked again.
        host.back();
        Thread.sleep(1000);
        host.tap("tv_request_withdraw_money");
        // With nothing left, the tap only shows the no_money_left toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_money_left), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationServiceSendsTheFixAndTheOrderShowsIt() throws Exception {
        // The location client's fix comes from these system properties, so they are set before the
        // service starts and cleared in finally, leaving later tests without a fixed position.
        System.setProperty("stub.location.latitude", "31.2401");
        System.setProperty("stub.location.longitude", "121.4999");
        try {
            // The deliverUserId extra tells the service whose position to send.
            RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), SendLocationService.class).putExtra("deliverUserId", 7));
            host.waitFor(200);
            // The stand-in hands its first fix over before the start command arrives (a device's
            // first fix takes longer) and has no periodic fixes: the next fix of the scan interval.
            AppUtils.getSession().getLocationClient().requestLocation();
            // The server record gains a latitude only once the service has sent a fix.
            waitFor(() -> courier(7).has("latitude"));
            assertEquals(31.2401, courier(7).get("latitude").getAsDouble(), 1e-9);
            // The order courier 7 carries (seed order 3) now shows where the courier is (GetLocation).
            JsonObject carried = host.server.state.getAsJsonArray("orders").get(2).getAsJsonObject().getAsJsonObject("deliverUser");
            assertEquals(121.4999, carried.get("longitude").getAsDouble(), 1e-9);
        } finally {
            System.clearProperty("stub.location.latitude");
            System.clearProperty("stub.location.longitude");
        }
    }
}
