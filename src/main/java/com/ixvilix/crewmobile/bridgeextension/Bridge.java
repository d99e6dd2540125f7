package com.ixvilix.crewmobile.bridgeextension;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.ixvilix.crewmobile.bridgeextension.utils.WrapperUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a screen's saved data outside the system's saved state, so a large bundle does not have to
 * travel through the system. Data is held in memory and written to private preferences, keyed by
 * the screen's class, so it can be read back after the process was killed. Bitmaps are written in
 * their wrapped form (see WrapperUtils).
 */
public class Bridge {

    private static final String PREFERENCES_NAME = "com.ixvilix.crewmobile.bridgeextension.Bridge";

    private static final Map<String, Bundle> savedData = new HashMap<>();
    private static SharedPreferences preferences;

    private Bridge() {
    }

    /**
     * Must run before the first save or restore; later calls change nothing. The handler declares
     * no members, so it adds no steps to saving or restoring.
     */
    public static synchronized void initialize(Context context, SavedStateHandler handler) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores data for target's class, replacing what was stored before.
     */
    public static synchronized void saveDataInstanceState(Object target, Bundle data) {
        String key = getKey(target);
        savedData.put(key, new Bundle(data));
        if (preferences == null) {
            return;
        }
        Bundle wrapped = new Bundle(data);
        WrapperUtils.wrapOptimizedObjects(wrapped);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(wrapped);
            preferences.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
        } catch (RuntimeException e) {
            // Not everything in a bundle can be written out; the data stays in memory only.
            preferences.edit().remove(key).apply();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Returns the data last stored for target's class, or null when the system brought no saved
     * state back or nothing was stored.
     */
    public static synchronized Bundle restoreDataInstanceState(Object target, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }
        String key = getKey(target);
        Bundle data = savedData.get(key);
        if (data != null) {
            return new Bundle(data);
        }
        String stored = preferences != null ? preferences.getString(key, null) : null;
        if (stored == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            data = parcel.readBundle(target.getClass().getClassLoader());
        } catch (RuntimeException e) {
            data = null;
        } finally {
            parcel.recycle();
        }
        if (data == null) {
            return null;
        }
        WrapperUtils.unwrapOptimizedObjects(data);
        savedData.put(key, data);
        return new Bundle(data);
    }

    private static String getKey(Object target) {
        return target.getClass().getName();
    }
}
