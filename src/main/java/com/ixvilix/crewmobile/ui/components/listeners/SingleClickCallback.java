package com.ixvilix.crewmobile.ui.components.listeners;

import android.view.View;

/**
 * The single-click callback, declared in Java so that implementations of
 * {@link SingleClickListener.OnSingleClickListener} may take the clicked view as View or View?.
 */
public interface SingleClickCallback {
    void onSingleClick(View view);
}
