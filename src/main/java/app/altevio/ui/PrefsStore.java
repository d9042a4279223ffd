package app.altevio.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public PrefsStore( Context context ) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE. Every instance opens the same "video" preferences file.
        this.preferences = context.getSharedPreferences("video", 0);
        this.editor = this.preferences.edit();
    }
}
