// Stand-in for the smart-image-picker library (not served by the registry): only the members this app
// calls. Opens the system chooser for an image (gallery or documents), with the camera offered too
// when asked for and allowed; the picked image's Uri goes to the listener.
package com.myhexaville.smartimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public class ImagePicker {

    private static final int CHOOSE_PHOTO_REQUEST = 0x1E4A;
    private static final int CAMERA_PERMISSION_REQUEST = 0x1E4B;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private Uri cameraImageUri;

    /**
     * With a fragment, the permission and activity results are delivered to the fragment; without
     * one, to the activity. Either way they are to be passed to handlePermission and
     * handleActivityResult.
     */
    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /** With includeCamera, asks for the camera permission first when it is not granted yet. */
    public void choosePicture(boolean includeCamera) {
        if (includeCamera && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (fragment != null) {
                fragment.requestPermissions(permissions, CAMERA_PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, CAMERA_PERMISSION_REQUEST);
            }
            return;
        }
        startChooser(includeCamera);
    }

    /** Opens the chooser once the camera permission has been answered: with the camera if granted. */
    public void handlePermission(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            startChooser(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** A picked image comes as the result's data; a camera shot is in the file given to the camera. */
    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != CHOOSE_PHOTO_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data != null && data.getData() != null ? data.getData() : cameraImageUri;
        if (uri != null) {
            listener.onImagePicked(uri);
        }
    }

    private void startChooser(boolean withCamera) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, null);
        cameraImageUri = withCamera ? createCameraImageUri(activity) : null;
        if (cameraImageUri != null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        if (fragment != null) {
            fragment.startActivityForResult(chooser, CHOOSE_PHOTO_REQUEST);
        } else {
            activity.startActivityForResult(chooser, CHOOSE_PHOTO_REQUEST);
        }
    }

    /**
     * A file for the camera to write, shared through the app's FileProvider (authority
     * "<package>.provider", files-path "exported/"); null when the app declares no such provider.
     */
    private static Uri createCameraImageUri(Context context) {
        File dir = new File(context.getFilesDir(), "exported");
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
