package b.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for androidx's AlertDialog (g) and its Builder (a_2), under the short names the app
 * calls them by. It is the platform AlertDialog, built from AlertController.b_2's params.
 */
public class g extends AlertDialog {

    public g(Context context) {
        super(context, 0);
    }

    /** The dialog theme: resid itself when it is a resource, else the theme's alertDialogTheme. */
    public static int c(Context context, int resid) {
        if ((resid >>> 24) >= 1) {
            return resid;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    public static class a_2 {
        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(new ContextThemeWrapper(context, g.c(context, 0)));
        }

        /** Sets the positive (OK) button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.g = text;
            a.h = listener;
            return this;
        }

        /** Creates the dialog with the title, message, buttons and cancelable flag of a. */
        public g a() {
            g dialog = new g(a.a);
            dialog.setTitle(a.d);
            dialog.setMessage(a.f);
            if (a.g != null) {
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            }
            if (a.k != null) {
                dialog.setButton(BUTTON_NEUTRAL, a.k, a.l);
            }
            dialog.setCancelable(a.m);
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public g c() {
            g dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
