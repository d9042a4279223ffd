/*
 * Pairs a context with its private shared preferences and one editor obtained up front, so callers
 * read through preferences and write through editor, then apply or commit themselves.
 */
package app.altevio.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public PrefsStore( Context context ) {
        this.context = context;
        // Every instance opens the same "video" preferences file.
        this.preferences = context.getSharedPreferences("video", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }
}
