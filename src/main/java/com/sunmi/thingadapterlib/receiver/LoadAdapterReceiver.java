/*
 * Starts this app's adapter service when a broadcast arrives. For any non-null intent it first
 * initializes the ThingBus singleton with the application context. Only the
 * ACTION_LOAD_ADAPTER_BROADCAST action goes on to start the service, addressed by action and
 * restricted to this app's own package.
 */
package com.sunmi.thingadapterlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sunmi.thing.bus.ThingBus;
import com.sunmi.thingadapterlib.utils.LogUtil;

public class LoadAdapterReceiver extends BroadcastReceiver {
    private static final String TAG = "LoadAdapterReceiver";
    private final String ACTION_LOAD_ADAPTER = "ACTION_LOAD_ADAPTER_BROADCAST";
    private final String ACTION_START_ADAPTER_SERVICE = "ACTION_START_ADAPTER_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.d(TAG, "action:" + action);
        // Runs for every non-null intent, whatever its action, so the bus is initialized even when
        // no service is started.
        ThingBus.getInstance().init(context.getApplicationContext());

        if (ACTION_LOAD_ADAPTER.equals(action)) {
            Intent serviceIntent = new Intent(ACTION_START_ADAPTER_SERVICE);
            String packageName = context.getApplicationInfo().packageName;
            // Restricting the intent to this package makes it explicit, so only a service in this
            // app can match the action.
            serviceIntent.setPackage(packageName);
            // From API 26 a service started this way must call startForeground soon after
            // starting, or the system stops it; older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

}
