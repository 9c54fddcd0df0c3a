/*
 * Checks the pipe-text dialog. After MainActivity is set up and init has logged its device-info
 * event, text written to the hp_pipe file in the app data directory is shown by HpSdkRuntime.Init
 * as an AlertDialog message over the activity. A second write still produces a new dialog after
 * UnityPlayer.currentActivity is cleared.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;

import com.quadania.hpsdk.HpSdkRuntime;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void pipeTextShowsInADialogOverTheActivityAndNoTextShowsNone() throws Exception {
        File dataDir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until init has written the NsetdroidDevInfos event to ganalysis.log, so the
        // no-dialog check runs after init has finished.
        Play.settle(() -> StartTest.read(new File(dataDir, "ganalysis.log")).contains("NsetdroidDevInfos"));
        assertNull(ShadowDialog.getLatestDialog());

        Files.write(new File(dataDir, "hp_pipe").toPath(), "Server maintenance at 22:00".getBytes(StandardCharsets.UTF_8));
        HpSdkRuntime.Init();
        Play.settle(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server maintenance at 22:00", shadowOf(dialog).getMessage().toString());
        // The dialog's context wraps the activity itself, which is how it appears over that
        // activity.
        assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());

        UnityPlayer.currentActivity = null;
        Files.write(new File(dataDir, "hp_pipe").toPath(), "No Unity activity".getBytes(StandardCharsets.UTF_8));
        HpSdkRuntime.Init();
        // Waits for a dialog different from the first one; the latest dialog would otherwise still
        // be the earlier one and pass at once.
        Play.settle(() -> dialog != ShadowDialog.getLatestDialog());
        assertEquals("No Unity activity", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
