// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** One transfer started by TransferUtility; its listener hears what happens to it from then on. */
public class TransferObserver {

    private final int id;
    private volatile TransferListener transferListener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        transferListener = listener;
    }

    int getId() {
        return id;
    }

    TransferListener getTransferListener() {
        return transferListener;
    }
}
