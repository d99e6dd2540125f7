// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Told about a transfer on the main thread. */
public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
