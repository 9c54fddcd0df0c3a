/*
 * Starts MainActivity under Robolectric and waits until the log file ganalysis.log in the app's
 * data directory holds the NsetdroidDevInfos entry. It then checks that log for the package, the
 * data directory, the game info line and the package name in parentheses. Finally it checks that
 * the activity became UnityPlayer.currentActivity and uses short-edges cutout mode.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startHandsPathsGameInfoAndDeviceInfosToTheNativeLibrary() throws Exception {
        String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File log = new File(dataDir, "ganalysis.log");
        // The condition re-reads the whole file on each check, and read gives an empty string
        // while the file does not exist yet, so an absent log counts as not ready rather than
        // failing the test.
        Play.settle(() -> read(log).contains("NsetdroidDevInfos apps={\"data\":["));

        // Read once more after waiting, so each assertion can print this whole text as its failure
        // message.
        String natives = read(log);
        assertTrue(natives, natives.contains("NSyncConfig package=com.obnelio.lib\n"));
        assertTrue(natives, natives.contains(" data=" + dataDir + "\n"));
        assertTrue(natives, natives.contains("NsetGameInfo appid=hp_obnelio_game appkey=hp_obnelio_key pkg=com.obnelio.lib"
                + " ver=1.0 vercode=1 sdkv=6.3.6.1 channel=1 class=com.evvenia.gup.ZTLibGup\n"));
        assertTrue(natives, natives.contains("(com.obnelio.lib)"));
        assertEquals(activity, UnityPlayer.currentActivity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    /**
     * Any exception while reading yields an empty string instead of propagating.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
