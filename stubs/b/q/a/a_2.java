package b.q.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx's LocalBroadcastManager (a_2) and its receiver record (c_2), under the
 * short names the app calls them by. Callers fill d (receiver to records) and e (action to
 * records) under the lock on d; b(Intent) delivers on the main thread.
 */
public class a_2 {
    private static a_2 instance;

    public final HashMap<BroadcastReceiver, ArrayList<c_2>> d = new HashMap<>();
    public final HashMap<String, ArrayList<c_2>> e = new HashMap<>();
    private final Context context;
    private final Handler handler;

    private a_2(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    /** The one instance of this process. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    /** Delivers intent to each receiver whose filter matches it; false when none does. */
    public boolean b(final Intent intent) {
        final ArrayList<c_2> matched = new ArrayList<>();
        synchronized (d) {
            ArrayList<c_2> records = e.get(intent.getAction());
            if (records != null) {
                for (c_2 record : records) {
                    if (record.filter.match(intent.getAction(),
                            intent.resolveTypeIfNeeded(context.getContentResolver()),
                            intent.getScheme(), intent.getData(), intent.getCategories(),
                            "LocalBroadcastManager") >= 0) {
                        matched.add(record);
                    }
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (c_2 record : matched) {
                    record.receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }

    public static class c_2 {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public c_2(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
