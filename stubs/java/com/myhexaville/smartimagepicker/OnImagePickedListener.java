// Stand-in for the smart-image-picker library (not served by the registry): only the members this app
// calls.
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {

    void onImagePicked(Uri imageUri);
}
