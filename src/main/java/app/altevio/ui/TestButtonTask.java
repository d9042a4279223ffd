/*
 * Runs after a test to judge whether the alert app answered. It re-enables the test button, and if
 * the label still reads "Checking" it warns the user to reset the app. When the activity's
 * checkStatusV is "0", it also sets the music volume and plays the activity's voice source. Each
 * branch ends with the label set back to "TEST".
 */
package app.altevio.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.Toast;

import com.braverel.altevio.MainActivity;
import com.braverel.altevio.R;

public class TestButtonTask implements Runnable {
    public final MainActivity activity;

    public TestButtonTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Button btnTest = activity. findViewById(R.id.btnTest);
        btnTest.setEnabled(true);
        // The label is stored on the activity, and its text decides the branch below.
        activity.testButtonText = btnTest.getText().toString();
        if(activity.testButtonText.equals("Checking")){
            Toast.makeText(activity.getBaseContext(), "Donation alert app is not working please reset app", Toast.LENGTH_LONG).show();
            MediaPlayer mediaPlayer = null;
            try {
                if(activity. checkStatusV.equals("0")){
                    AudioManager am = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    // 20 is an absolute volume step, not a percentage; flag 0 changes the volume
                    // without showing any volume UI.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

                    mediaPlayer = new MediaPlayer( );
                    // The player frees itself once the voice has played.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.setDataSource(activity.voice);
                    mediaPlayer.setVolume( 100, 100);
                    // prepare() blocks until the source is ready. A failure frees the player and
                    // resets the label in the catch below.
                    mediaPlayer. prepare( );
                    mediaPlayer.start( );
                }
                // The label is reset as soon as playback starts, without waiting for it to finish.
                btnTest.setText("TEST");
            } catch( Exception e ) {
                e.printStackTrace( );
                if (mediaPlayer != null) {
                    // The player may exist without having started, so it is freed here before the
                    // label is reset.
                    mediaPlayer.release();
                }
                btnTest.setText("TEST");
            }
        }
        else {
            btnTest.setText("TEST");
        }
    }
}
