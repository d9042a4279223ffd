package app.altevio.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.Toast;

import com.braverel.altevio.MainActivity;
import com.braverel.altevio.R;

/**
 * Re-enables the test button. If it still reads "Checking", it warns the user and, when
 * checkStatusV is "0", plays activity.voice.
 */
public class TestButtonTask implements Runnable {
    public final MainActivity activity;

    public TestButtonTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Button btnTest = activity. findViewById(R.id.btnTest);
        btnTest.setEnabled(true);
        activity.unusedText = btnTest.getText().toString();
        if(activity.unusedText .equals("Checking")){
            Toast.makeText(activity.getBaseContext(), "Donation alert app is not working please reset app", Toast.LENGTH_LONG).show();
            try {
                if(activity. checkStatusV.equals("0")){
                    AudioManager am = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    // Sets the music stream to index 20 before playback.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

                    final MediaPlayer mediaPlayer = new MediaPlayer( );
                    mediaPlayer.setDataSource(activity.voice);
                    mediaPlayer.setVolume( 100, 100);
                    // prepare() blocks until the source is ready. Any failure skips the reset
                    // below and leaves the label reading "Checking".
                    mediaPlayer. prepare( );
                    mediaPlayer.start( );
                }
                btnTest.setText("TEST");
            } catch( Exception e ) {
                e.printStackTrace( );
            }
        }
        else {
            btnTest.setText("TEST");
        }
    }
}
