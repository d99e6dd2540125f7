// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls.
// An upload is one unsigned HTTP PUT of the file to the object's URL under the S3 client's endpoint,
// made on a background thread; the listener hears of it on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final int BUFFER_SIZE = 64 * 1024;

    private final AmazonS3 s3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TransferUtility(AmazonS3 s3, Context context) {
        this.s3 = s3;
    }

    /**
     * Starts uploading the file as bucket/key with the given ACL. The listener hears IN_PROGRESS and
     * the progress, then COMPLETED, or onError followed by FAILED.
     */
    public TransferObserver upload(final String bucket, final String key, final File file,
                                   final CannedAccessControlList cannedAcl) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        Thread worker = new Thread(() -> put(observer, bucket, key, file, cannedAcl),
                "TransferUtility-" + observer.getId());
        worker.setDaemon(true);
        worker.start();
        return observer;
    }

    private void put(TransferObserver observer, String bucket, String key, File file,
                     CannedAccessControlList cannedAcl) {
        HttpURLConnection connection = null;
        try {
            final long total = file.length();
            tell(observer, (l, id) -> l.onStateChanged(id, TransferState.IN_PROGRESS));
            connection = (HttpURLConnection) s3.getUrl(bucket, key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            if (cannedAcl != null) {
                connection.setRequestProperty("x-amz-acl", cannedAcl.toString());
            }
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    final long current = sent;
                    tell(observer, (l, id) -> l.onProgressChanged(id, current, total));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("Upload of " + bucket + "/" + key + " failed: HTTP " + code);
            }
            tell(observer, (l, id) -> l.onStateChanged(id, TransferState.COMPLETED));
        } catch (Exception e) {
            tell(observer, (l, id) -> l.onError(id, e));
            tell(observer, (l, id) -> l.onStateChanged(id, TransferState.FAILED));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Hands the event to the observer's listener of the moment, on the main thread. */
    private void tell(final TransferObserver observer, final Event event) {
        mainHandler.post(() -> {
            TransferListener listener = observer.getTransferListener();
            if (listener != null) {
                event.to(listener, observer.getId());
            }
        });
    }

    private interface Event {
        void to(TransferListener listener, int id);
    }
}
