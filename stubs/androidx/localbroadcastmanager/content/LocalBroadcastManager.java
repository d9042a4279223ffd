package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx's LocalBroadcastManager and its ReceiverRecord. Callers fill mReceivers
 * (receiver to records) and mActions (action to records) under the lock on mReceivers;
 * unregisterReceiver empties them; sendBroadcast delivers on the main thread.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();
    private final Context context;
    private final Handler handler;

    private LocalBroadcastManager(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    /** The one instance of this process. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Removes receiver's records from both maps. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> records = mReceivers.remove(receiver);
            for (int index = 0; records != null && index < records.size(); index++) {
                ReceiverRecord record = records.get(index);
                for (int action = 0; action < record.filter.countActions(); action++) {
                    mActions.get(record.filter.getAction(action)).remove(record);
                }
            }
        }
    }

    /** Delivers intent to each receiver whose filter matches it; false when none does. */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<ReceiverRecord> matched = new ArrayList<>();
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> records = mActions.get(intent.getAction());
            if (records != null) {
                for (ReceiverRecord record : records) {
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
                for (ReceiverRecord record : matched) {
                    record.receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }

    public static class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
