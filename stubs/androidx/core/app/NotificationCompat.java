package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for androidx's NotificationCompat: its Builder, which builds through the platform
 * Notification.Builder, and BigTextStyle, which the Builder turns into the platform's.
 */
public class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    public static class Builder {
        public final Context context;
        public final String channelId;
        /** Holds the small icon and the flags until build(). */
        public final Notification mNotification = new Notification();
        public int mPriority;
        public String mCategory;
        public CharSequence title;
        public CharSequence text;
        public BigTextStyle style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setPriority(mPriority)
                    .setCategory(mCategory);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }

    public static class BigTextStyle {
        public CharSequence bigText;

        public BigTextStyle bigText(CharSequence text) {
            bigText = text;
            return this;
        }
    }
}
