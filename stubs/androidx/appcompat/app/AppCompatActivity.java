package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx's AppCompatActivity.
 * androidx is served by no registry here; the platform Activity does all that LoginActivity uses.
 */
public class AppCompatActivity extends Activity {
}
