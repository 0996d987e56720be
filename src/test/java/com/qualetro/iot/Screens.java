package com.qualetro.iot;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.cropimage.ImageSelectorActivity;
import com.qualetro.util.PrefrenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests do again and again: open a screen, read and click its views, pick an image. */
public final class Screens {

    /**
     * Polls until the activity has started another, and returns that intent. Taking it removes it
     * from the queue, so a second call waits for the next start. The array only lets the lambda
     * hand the intent out.
     */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * setup() takes the screen to resumed and visible, so its start-up requests have already gone
     * out.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Saves the user's prefs (key, value pairs), as login and the screens before would have. */
    public static void saveUser(String[][] prefs) {
        // Each entry must hold a key then a value; a shorter entry throws.
        for (String[] pref : prefs) {
            PrefrenceUtils.saveUser(pref[0], pref[1], RuntimeEnvironment.getApplication());
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Builds a fresh row from the adapter's data as it is now, not the row on screen.
     */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void click(AdapterView<?> list, int position) {
        // No item view is passed, so this works only where the click listener does not use the
        // view.
        list.performItemClick(null, position, position);
    }

    /** Lets time pass on the main looper (layout passes, delayed posts and timers due in that time). */
    public static void later(long millis) {
        // Moves the main looper's clock forward, so posts and timers due within that time run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void toast(String text) {
        // Returns at once if the latest toast already has this text, even one left from an earlier
        // step.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Puts an image file on the device's storage, picks it in the image selector that the click opens (after the
     * camera cell), hands the selector's result back to the owner, and returns the file.
     */
    public static File pickImage(Activity owner, int addId) throws Exception {
        // The path is fixed, so each call overwrites the same file.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "jpeg bytes".getBytes("UTF-8"));
        // The permission is granted before the click so the selector is allowed to list the
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        owner.findViewById(addId).performClick();
        Intent pickIntent = started(owner);
        ImageSelectorActivity picker = open(ImageSelectorActivity.class, pickIntent);
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        // Cell 0 is the camera, so the only file on the device is at 1.
        assertEquals(file.getAbsolutePath(), grid.getAdapter().getItem(1));
        click(grid, 1);
        picker.findViewById(R.id.tv_submit).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result reaches the owner only through this call; finishing the picker does
        // not deliver it.
        shadowOf(owner).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return file;
    }
}
