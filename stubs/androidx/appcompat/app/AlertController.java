package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for androidx's AlertController, holding only its builder params (b_2), which
 * b.b.c.g.a_2 turns into a dialog.
 */
public class AlertController {

    /** The dialog's params: title, message, the three buttons and whether it can be cancelled. */
    public static class b_2 {
        public final Context a;
        public CharSequence d;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public boolean m = true;

        public b_2(Context context) {
            a = context;
        }
    }
}
