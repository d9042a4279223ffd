package com.braverel.altevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class StatusCheckTest extends HostTest {

    /** Opens the dashboard and lets its one-minute status period run out. */
    MainActivity checkDue() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("Checking", ((Button) main.findViewById(R.id.btnTest)).getText().toString());
        return main;
    }

    @Test
    public void answeredStatusCheckIsMarkedWorkingAndLogged() throws InterruptedException {
        MainActivity main = checkDue();
        Notification check = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(144);
        assertEquals("Checking App Status", check.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        deliver(app.getPackageName(), check);
        assertTrue(rows(main).get(0).startsWith("App status - working ("));
        waitFor(() -> server.log.size() == 1);
        assertTrue(server.log.get(0).startsWith("Demo Streamer: App status - working ("));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("TEST", ((Button) main.findViewById(R.id.btnTest)).getText().toString());
    }

    @Test
    public void unansweredStatusCheckWarnsAndPlaysVoice() throws InterruptedException {
        MainActivity main = checkDue();
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main.voice), new ShadowMediaPlayer.MediaInfo());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Donation alert app is not working please reset app", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get()).getState());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("TEST", ((Button) main.findViewById(R.id.btnTest)).getText().toString());
    }

    @Test
    public void voiceThatFailsToLoadStillResetsTheButton() throws InterruptedException {
        MainActivity main = checkDue();
        ShadowMediaPlayer.addException(DataSource.toDataSource(main.voice), new IOException("unreachable"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Donation alert app is not working please reset app", ShadowToast.getTextOfLatestToast());
        assertEquals("TEST", ((Button) main.findViewById(R.id.btnTest)).getText().toString());
    }
}
