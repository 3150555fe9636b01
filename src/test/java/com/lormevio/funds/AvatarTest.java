/*
 * Robolectric tests of changing the avatar from the user centre. A picker dialog offers gallery or
 * camera, and the screen asks for permission before use. A picked file over 5 MB is rejected with
 * a toast; otherwise the screen uploads a square JPEG of at most 200 KB, which the backend then
 * serves back. Helpers write a large random JPEG with an EXIF orientation, register an app so the
 * implicit intent resolves, grant whatever was last requested and fetch the upload by the path
 * saved in preferences. Login and the user centre come from UserInfoActivityTest.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.ui.PhotoPicker;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

/** Robolectric's default graphics give real image sizes but don't turn pixels, so EXIF rotation isn't seen here. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** A noisy 1200x900 JPEG, well over 200 KB, with that EXIF orientation. */
    private static void writePhoto(File file, int orientation) throws Exception {
        // Random pixels compress poorly, so 1200x900 at quality 95 lands above 200 KB and the app
        // has to shrink it; seed 7 makes the bytes repeatable.
        int w = 1200, h = 900;
        int[] pixels = new int[w * h];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        // The external files directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added to the finished file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // Checks the premise: the upload size check only means something if the source is bigger
        // than the limit.
        assertTrue(file.length() > 200 * 1024);
    }

    /** An app on the device that answers that intent (gallery, camera). */
    private static void installAppFor(Intent intent) {
        // Robolectric's package manager resolves no implicit intents unless told to; this entry
        // makes the given intent resolve to a made-up app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.photos";
        info.activityInfo.name = "com.example.photos.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Taps "change avatar", then that option of the picker. */
    private static void choose(UserInfoActivity centre, int option) {
        centre.findViewById(R.id.usercenter_changeheadphoto).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPicker);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** Grants what the screen asked for, as the system's permission dialog does. */
    private static String[] grantAsked(UserInfoActivity centre) {
        // Grants the last requested permissions in the shadow application and then calls the
        // screen's callback with all-granted results, the two things the system dialog would do.
        ShadowActivity.PermissionsRequest asked = shadowOf(centre).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        centre.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked.requestedPermissions;
    }

    /** The avatar the server got (once home has its path) is a square JPEG of at most 200 KB. */
    private static void assertUploadedThumbnail(FundMainActivity home) throws Exception {
        // The path may be stored after the toast appears, so it is awaited on its own before being
        // read.
        TestSupport.await(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> !AppUtils.getString(home, "LOCAL_USER_INFO_PHOTO_KEY").isEmpty());
        String path = AppUtils.getString(home, "LOCAL_USER_INFO_PHOTO_KEY");
        assertTrue(path.startsWith("/upload/icons/"));
        byte[] sent;
        // Downloads the stored path from the backend's own HTTP port.
        try (InputStream in = new URL("http://127.0.0.1:" + TestSupport.backend().port() + path).openStream()) {
            sent = in.readAllBytes();
        }
        assertTrue(sent.length <= 200 * 1024);
        Bitmap avatar = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // Only equal sides are checked, not any particular size.
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }

    @Test
    public void galleryPhotoIsUploadedAsASquareThumbnailAndTheHomeAvatarFollows() throws Exception {
        FundMainActivity home = UserInfoActivityTest.logIn("13900001301");
        UserInfoActivity centre = UserInfoActivityTest.openUserCentre(home);
        // The gallery is reached through ACTION_PICK for images.
        installAppFor(new Intent(Intent.ACTION_PICK).setType("image/*"));
        File huge = new File(centre.getExternalFilesDir(null), "huge.jpg");
        writePhoto(huge, ExifInterface.ORIENTATION_NORMAL);
        // Padding to one byte over 5 MB, 5,242,881 bytes, trips the size check while the start of
        // the file is left unchanged.
        try (RandomAccessFile file = new RandomAccessFile(huge, "rw")) {
            file.setLength(5 * 1024 * 1024 + 1);
        }
        File photo = new File(centre.getExternalFilesDir(null), "photo.jpg");
        writePhoto(photo, ExifInterface.ORIENTATION_NORMAL);

        choose(centre, R.id.choose_photo_pic);
        // Storage write is among the permissions asked on the first tap, and the gallery is
        // started once they are granted.
        assertTrue(Arrays.asList(grantAsked(centre)).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Intent gallery = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The oversized file, returned as the gallery's pick, brings the 5M toast.
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(huge)));
        assertEquals("图片尺寸不能超过5M", ShadowToast.getTextOfLatestToast());

        choose(centre, R.id.choose_photo_pic); // allowed now: the gallery opens at once
        gallery = shadowOf(centre).getNextStartedActivityForResult().intent;
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertUploadedThumbnail(home);
    }

    @Test
    public void cameraAsksItsPermissionThenItsPhotoIsUploadedAsASquareThumbnail() throws Exception {
        FundMainActivity home = UserInfoActivityTest.logIn("13900001302");
        UserInfoActivity centre = UserInfoActivityTest.openUserCentre(home);
        installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        choose(centre, R.id.choose_photo_camero);
        // The camera permission comes first in what this tap requests.
        assertEquals(Manifest.permission.CAMERA, grantAsked(centre)[0]);
        choose(centre, R.id.choose_photo_camero); // allowed now: the camera opens
        Intent camera = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes to the file it was given, held sideways, and returns no data
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera app, writing a large photo tagged ROTATE_90 to the path the
        // app supplied.
        writePhoto(new File(output.getPath()), ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);
        assertUploadedThumbnail(home);

        // another camera app returns an empty Intent instead of none: the file is read just the same
        ShadowToast.reset();
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The same output file is read and uploaded a second time.
        assertUploadedThumbnail(home);
    }
}
