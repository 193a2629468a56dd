/*
 * Checks the intents that AlbumContentUtil starts. openAlbum launches the file picker activity
 * with the picker's photo request code. cropPicture starts the system crop action on a picked
 * image and returns, as a Uri string, the output file the crop will write to.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.provider.MediaStore;

import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import droidninja.filepicker.FilePickerActivity;
import droidninja.filepicker.FilePickerBuilder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumContentUtilTest {

    @Test
    public void albumPickerAndCropIntoTheImageFolder() {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AlbumContentUtil.openAlbum(activity, 6);
        // Robolectric records activities started for a result in order, so each getNext call takes
        // the one just launched.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerBuilder.REQUEST_CODE_PHOTO, album.requestCode);
        assertEquals(FilePickerActivity.class.getName(), album.intent.getComponent().getClassName());

        Uri picked = Uri.fromFile(new File(activity.getFilesDir(), "picked.jpg"));
        // Here 400 becomes the outputX extra and 18 becomes the request code of the crop.
        String cropped = AlbumContentUtil.cropPicture(activity, picked, 400, 18);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(18, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(400, crop.intent.getIntExtra("outputX", 0));
        // The returned string parses to the same Uri that the crop action gets as EXTRA_OUTPUT, so
        // the caller knows where the cropped picture lands.
        assertEquals(Uri.parse(cropped), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The output file sits directly in ApiConstants.IMAGE_DIR; both sides are compared as
        // absolute files.
        assertEquals(new File(ApiConstants.IMAGE_DIR).getAbsoluteFile(), new File(Uri.parse(cropped).getPath()).getParentFile());
    }
}
