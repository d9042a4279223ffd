package b.b.c;

import android.app.Activity;

/**
 * Stand-in for androidx's AppCompatActivity, under the short name the app calls it by.
 * androidx is served by no registry here; the platform Activity does all that LoginActivity uses.
 */
public class j extends Activity {
}
