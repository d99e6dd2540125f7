// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls.
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;

import java.net.URL;

public interface AmazonS3 {

    /** Points the client at the S3 endpoint of the region. */
    void setRegion(Region region);

    /** The URL of an object: bucket and key under the client's endpoint. */
    URL getUrl(String bucketName, String key);
}
