package b.i.b;

/**
 * Stand-in for androidx's NotificationCompat.BigTextStyle, under the short name the app calls it
 * by: b.i.b.l builds it into the platform's BigTextStyle.
 */
public class m {
    public CharSequence bigText;

    public m d(CharSequence text) {
        bigText = text;
        return this;
    }
}
