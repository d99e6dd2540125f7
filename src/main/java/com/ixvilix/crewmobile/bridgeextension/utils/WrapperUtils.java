/*
 * Swaps Bitmap values in a Bundle for BitmapWrapper instances, one key at a time, and
 * unwrapOptimizedObjects swaps them back. Values of any other type are left as they are.
 */
package com.ixvilix.crewmobile.bridgeextension.utils;

import android.graphics.Bitmap;
import android.os.Bundle;

public class WrapperUtils {

    public static void unwrapOptimizedObjects(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof BitmapWrapper) {
                bundle.putParcelable(key, ((BitmapWrapper) bundle.get(key)).getBitmap());
            }
        }
    }

    public static void wrapOptimizedObjects(Bundle bundle) {
        for (String key : bundle.keySet()) {
            // Each matching key is overwritten under the same name, so the bundle's key set stays
            // the same.
            if (bundle.get(key) instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) bundle.get(key);
                bundle.putParcelable(key, new BitmapWrapper(bitmap));
            }
        }
    }
}
