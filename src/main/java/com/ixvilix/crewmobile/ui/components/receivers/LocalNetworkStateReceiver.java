package com.ixvilix.crewmobile.ui.components.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvilix.crewmobile.ui.components.listeners.ErrorListener;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Registered by a screen for the NETWORK_STATE broadcast that NetworkStateReceiver sends. When the
 * connection is lost the screen's listener shows the no-network error; when it comes back the
 * error is hidden and the listener logs in again (a screen then fetches its data afresh). Kept in
 * Java so callers may read isRegistered as a property or a method.
 */
public class LocalNetworkStateReceiver extends BroadcastReceiver {

    /** How long an error stays up after autoHide. */
    private static final long AUTO_HIDE_DELAY_MS = 3000L;

    private final ErrorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered = false;

    public LocalNetworkStateReceiver(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(NetworkStateReceiver.EXTRA_IS_CONNECTED, true)) {
            handler.removeCallbacksAndMessages(null);
            listener.hideErrorLayout();
            listener.doLogin();
        } else {
            listener.handleError(context.getString(R.string.network_error_no_network_message), true);
        }
    }

    public void register(Context context, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        handler.removeCallbacksAndMessages(null);
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered with this context; nothing to undo.
        }
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Hides the listener's error after a few seconds. A later call restarts the wait.
     */
    public void autoHide() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(listener::hideErrorLayout, AUTO_HIDE_DELAY_MS);
    }
}
