/*
 * Drives the profile screen against the test server. Each test first logs a user in by saving the
 * server's record into BaseApplication and registering push for its uid. It then works
 * UserActivity or the screens it starts, and checks both the shown values and the server's stored
 * record. Field edits go through ModifyUserInfoActivity, each given first a value it refuses and
 * then one it saves, and the password change goes through ModifyPasswordActivity. The avatar test
 * feeds the album and crop results back through ShadowActivity, and the logout test checks memory,
 * cache, push account and the menu.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.cache.ACache;
import com.welvoro.insthub.android.model.UserResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static com.welvoro.insthub.android.ui.activity.LoginActivityTest.md5;
import static com.welvoro.insthub.android.ui.activity.LoginActivityTest.serverGet;
import static com.welvoro.insthub.android.ui.activity.LoginActivityTest.serverLogin;
import static com.welvoro.insthub.android.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: edit profile (J19), change password (J20), log out (J21). */
public class UserActivityTest extends AppTest {

    /** Logs the user in as a login would: the server's record with the password's MD5. */
    private static UserResult loggedIn(String phone, String password) {
        // The record holds md5 of the plain password, the form a login leaves, so the old-password
        // check in the change test compares against real data.
        UserResult user = new Gson().fromJson(server.addUser(phone, md5(password), "Li", 30), UserResult.class);
        BaseApplication.getInstance().setUserData(user);
        // The logout test checks that the push account is cleared, which only means something
        // because an account is registered here.
        XGPushManager.registerPush(null, user.getUid());
        return user;
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Whatever row was clicked, the next started intent is built as ModifyUserInfoActivity,
        // the one editor every profile row opens.
        return Robolectric.buildActivity(ModifyUserInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Width of the image the view shows (the default head is 48 px). */
    private static int shownWidth(View v) {
        // The width tells the 48 px default head apart from a 300 px uploaded crop; the casts
        // assume the view shows a bitmap drawable.
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
    }

    /** The menu header's avatar opens UserActivity. */
    private static ActivityController<UserActivity> fromMenu(MainActivity main) {
        // The avatar lives in the menu fragment's view, not in the activity's own layout, so it is
        // found through the fragment manager.
        main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView().findViewById(R.id.iv_user_head).performClick();
        return Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void editNickEmailIdAndGender() throws Exception {
        UserResult user = loggedIn("13900000021", "pw");
        ActivityController<UserActivity> c = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity ua = c.get();
        // Each row pairs the bar that opens the editor with the text view that shows the saved
        // value; rows, values and prompts share the same index.
        int[][] rows = {{R.id.rll_member_name_bar, R.id.tv_member_name},
                {R.id.rll_member_email_bar, R.id.tv_member_email}, {R.id.rll_member_cardno_bar, R.id.tv_member_cardno}};
        // Each pair is a value the editor refuses with the matching prompt, then one it saves. The
        // empty nick, the email without a top-level part and the 16-digit ID fail, while the
        // 18-character ID ending in X passes.
        String[][] values = {{"", "Zhou"}, {"zhou@example", "zhou@example.cn"}, {"1101051949123100", "11010519491231002X"}};
        String[] prompts = {"请修改数据后再保存！", "请输入正确的邮箱", "请输入正确的身份证号码"};
        for (int i = 0; i < 3; i++) {
            Activity m = open(ua, rows[i][0]);
            type(m, R.id.et_input_content, values[i][0]);
            m.findViewById(R.id.iv_common_right_button).performClick();
            assertEquals(prompts[i], toast());
            type(m, R.id.et_input_content, values[i][1]);
            m.findViewById(R.id.iv_common_right_button).performClick();
            settle();
            assertEquals("修改成功", toast());
            assertTrue(m.isFinishing());
            // The row is only expected to show the saved value after UserActivity is paused and
            // resumed.
            c.pause().resume();
            assertEquals(values[i][1], text(ua, rows[i][1]));
        }
        String stored = serverGet("/clientuser/getClientUser?token=" + user.getUid());
        // The stored record is checked as raw JSON text; passing it as the message prints the
        // whole record when a field is missing.
        assertTrue(stored, stored.contains("\"unick\":\"Zhou\",") && stored.contains("\"uemail\":\"zhou@example.cn\",")
                && stored.contains("\"uidentity\":\"11010519491231002X\","));

        ua.findViewById(R.id.rll_member_gender_bar).performClick();
        // The gender picker is a dialog, taken as the latest one shown.
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.tv_gender_lady).performClick();
        settle();
        assertEquals("女", text(ua, R.id.tv_member_gender));
        // The lady choice is stored as gender code "2" while the row shows 女.
        assertTrue(serverGet("/clientuser/getClientUser?token=" + user.getUid()).contains("\"ugender\":\"2\""));
    }

    @Test
    public void avatarFromAlbumIsUploadedAndShown() throws Exception {
        UserResult user = loggedIn("13900000022", "pw");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ActivityController<UserActivity> c = fromMenu(mc.get());
        // The main screen is paused and stopped as it would be under UserActivity, so its restart
        // later shows whether it picks up the new avatar.
        mc.pause().stop();
        UserActivity ua = c.get();
        ShadowActivity sa = shadowOf(ua);

        ua.findViewById(R.id.rll_member_head_bar).performClick();
        // The head bar opens a popup window rather than an activity; the album button is in that
        // popup's content view.
        View popup = shadowOf(ua.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.bt_album).performClick();
        waitFor(1000);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The album result is fed back by hand, and the screen answers it by starting a crop on
        // the same photo uri, which is checked next.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        // The crop returns a 300×300 bitmap in the "data" extra; that image is uploaded and shown,
        // which the width check of 300 confirms.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        settle();

        String head = BaseApplication.getInstance().getUserData().getUhead();
        // The upload yields a path under /upload/, which becomes the user's head both in memory
        // and in the server record.
        assertTrue(head, head.startsWith("/upload/"));
        assertTrue(serverGet("/clientuser/getClientUser?token=" + user.getUid()).contains("\"uhead\":\"" + head + "\""));
        assertEquals(300, shownWidth(ua.findViewById(R.id.iv_member_head)));

        // Leaving by the back arrow and restarting the main screen checks that the menu's avatar
        // refreshes to the 300 px image instead of keeping the default.
        ua.findViewById(R.id.iv_common_left_img).performClick();
        c.pause().stop().destroy();
        mc.restart().resume();
        settle();
        assertEquals(300, shownWidth(mc.get().getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView()
                .findViewById(R.id.iv_user_head)));
        mc.pause().stop().destroy();
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        loggedIn("13900000023", "old1");
        UserActivity ua = Robolectric.buildActivity(UserActivity.class).setup().get();
        ua.findViewById(R.id.rll_member_password_bar).performClick();
        Activity m = Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(ua).getNextStartedActivity()).setup().get();
        // The wrong old password is tried first on the same screen, which must stay open; the
        // right one then succeeds and finishes it.
        for (String old : new String[] {"old2", "old1"}) {
            type(m, R.id.et_old_password, old);
            type(m, R.id.et_new_password, "new1");
            type(m, R.id.et_newconfirm_password, "new1");
            m.findViewById(R.id.iv_common_right_button).performClick();
            settle();
            if (old.equals("old2")) {
                assertEquals("请输入正确的旧密码！", toast());
                assertFalse(m.isFinishing());
            }
        }
        assertEquals("密码修改成功", toast());
        assertTrue(m.isFinishing());
        // A login with the new password returning code 0 shows the server stored the change.
        assertTrue(serverLogin("13900000023", "new1").contains("\"code\":0"));
    }

    @Test
    public void exitLogsOutAndMenuShowsLoginAgain() {
        loggedIn("13900000024", "pw");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ActivityController<UserActivity> c = fromMenu(mc.get());
        mc.pause().stop();
        // Logout must clear the user from BaseApplication's memory, the ACache "USER" entry and
        // the push account, as the checks below show.
        c.get().findViewById(R.id.bt_exit).performClick();
        assertTrue(c.get().isFinishing());
        assertNull(BaseApplication.getInstance().getUserData());
        assertNull(ACache.get(c.get()).getAsObject("USER"));
        assertNull(XGPushManager.getAccount());
        c.pause().stop().destroy();
        // After logout, restarting the main screen must switch the menu header back to its login
        // entry.
        mc.restart().resume();
        settle();
        View menu = mc.get().getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.login).getVisibility());
        mc.pause().stop().destroy();
    }
}
