/*
 * Exercises the profile screen reached from the me tab. The avatar is changed through the camera
 * and crop requests, and the grade through the grade dialog. A school account cannot change its
 * grade. answer plays the other app for one pending request. The avatar test calls it twice, in
 * the order the profile issues the requests: capture, then crop. The avatar URL is then fetched
 * from the server and compared byte for byte with the cropped picture.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.presenter.activity.ProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7: a new avatar (camera, then crop) and a new grade on the profile. The camera and the crop
 * are other apps: the test plays their part as Android would, writing the picture to the file the
 * request names (EXTRA_OUTPUT) and handing RESULT_OK back to the profile screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    /**
     * The server's base URL; the avatar test checks that the new avatar URL lies under it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        server = Harness.server().baseUrl();
    }

    /**
     * Signs in, opens the profile from the me tab and checks it is the profile screen.
     */
    private static Activity profileOf(String username, String password) {
        Activity profile = Accounts.openFromMe(Accounts.signedIn(username, password), R.id.profile);
        assertTrue(profile instanceof ProfileActivity);
        return profile;
    }

    /** The other app's part: writes a picture where the request asks for it, and answers RESULT_OK. */
    private static byte[] answer(Activity activity, String expectedAction, int color) throws Exception {
        // Takes the next pending request for a result; the action check also fixes the order of
        // capture, then crop.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedAction, request.intent.getAction());
        // The profile names the output file itself; the picture must land at that path to be
        // picked up.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 240 by 240 picture of one colour, so the capture and crop results differ in content.
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(output.getPath());
        // The directory may not exist yet in the test's file system.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers with no data Intent, because the result lives in the file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Returns the JPEG bytes as written, for comparison with what the server later serves.
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void newAvatarFromTheCameraIsUploaded() throws Exception {
        Activity profile = profileOf("wangfang", "123456");
        Accounts.tap(profile, R.id.avatar_edit);
        Dialog chooser = ShadowDialog.getLatestDialog();
        Harness.click(chooser.findViewById(R.id.take_photo));

        answer(profile, MediaStore.ACTION_IMAGE_CAPTURE, Color.BLUE);
        byte[] cropped = answer(profile, "com.android.camera.action.CROP", Color.RED);
        // The upload is asynchronous; the stored avatar stops being empty once the server's URL is
        // saved.
        Harness.waitFor("the new avatar", () -> !UserDaoProvider.getUserDao().getAppUser().getAvatar().isEmpty(), Accounts.WAIT);

        String avatar = UserDaoProvider.getUserDao().getAppUser().getAvatar();
        // The URL must start with the server's base URL followed by media/avatars/2-, so it names
        // a file this server serves.
        assertTrue(avatar, avatar.startsWith(server + "media/avatars/2-"));
        try (InputStream in = new URL(avatar).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the response until read returns 0 or -1. The served bytes must equal the crop
            // result, not the camera picture.
            for (int n; (n = in.read(buffer)) > 0; ) {
                served.write(buffer, 0, n);
            }
            assertArrayEquals(cropped, served.toByteArray());
        }
    }

    @Test
    public void newGradeIsSavedOnTheServer() {
        Activity profile = profileOf("wangfang", "123456");
        // Before the change, the profile shows the account's current grade.
        assertEquals("八年级", ((TextView) profile.findViewById(R.id.grade)).getText().toString());
        Accounts.tap(profile, R.id.grade_edit);
        // pickGrade finds the Select Grade dialog, taps the cell with this name, then taps OK.
        Accounts.pickGrade((FragmentActivity) profile, "高二");

        Harness.waitFor("the new grade", () -> "高二".equals(((TextView) profile.findViewById(R.id.grade)).getText().toString()), Accounts.WAIT);
        AppUser user = UserDaoProvider.getUserDao().getAppUser();
        // The stored user now carries grade id 4 for the picked name.
        assertEquals(4, user.getGrade().getId());
    }

    @Test
    public void aSchoolAccountKeepsItsGrade() {
        Activity profile = profileOf("lihua", "Spring2024");
        // The tip view is shown for this account.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tip).getVisibility());
        Accounts.tap(profile, R.id.grade_edit);
        // No grade dialog is shown after the tap, and the grade text stays the same.
        assertNull(((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("Select Grade"));
        assertEquals("七年级", ((TextView) profile.findViewById(R.id.grade)).getText().toString());
    }
}
