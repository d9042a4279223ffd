package b.i.b;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for androidx's NotificationCompat.Builder, under the short name the app calls it by.
 * It builds through the platform Notification.Builder.
 */
public class l {
    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags until a() builds. */
    public final Notification w = new Notification();
    public int j;
    public String p;
    public CharSequence title;
    public CharSequence text;
    public m style;

    public l(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public l d(CharSequence title) {
        this.title = title;
        return this;
    }

    public l c(CharSequence text) {
        this.text = text;
        return this;
    }

    public l f(int flag, boolean on) {
        if (on) {
            w.flags |= flag;
        } else {
            w.flags &= ~flag;
        }
        return this;
    }

    public l j(m style) {
        this.style = style;
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(w.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(j)
                .setCategory(p);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        Notification notification = builder.build();
        notification.flags |= w.flags;
        return notification;
    }
}
