// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls,
// built on aws-android-sdk-core's AmazonWebServiceClient.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class AmazonS3Client extends AmazonWebServiceClient implements AmazonS3 {

    private static final String SERVICE_NAME = "s3";

    /**
     * The requests this stand-in sends are not signed, so the credentials are not kept.
     */
    public AmazonS3Client(AWSCredentialsProvider awsCredentialsProvider) {
        super(new ClientConfiguration());
        endpoint = URI.create(clientConfiguration.getProtocol() + "://s3.amazonaws.com");
    }

    /**
     * The endpoint is the region's "s3" endpoint from the SDK's regions data (which the system
     * property com.amazonaws.regions.RegionUtils.fileOverride can replace). Unlike the real client,
     * a scheme written in that data is kept, so a plain-HTTP endpoint can be named there.
     */
    @Override
    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        String host = region.isServiceSupported(SERVICE_NAME)
                ? region.getServiceEndpoint(SERVICE_NAME)
                : SERVICE_NAME + "." + region.getName() + "." + region.getDomain();
        endpoint = URI.create(host.contains("://") ? host : clientConfiguration.getProtocol() + "://" + host);
    }

    /**
     * Virtual-hosted style (bucket.host/key) as S3 uses it, or path style (host/bucket/key) when the
     * endpoint is an IP address, which has no bucket subdomains.
     */
    @Override
    public URL getUrl(String bucketName, String key) {
        URI base = endpoint;
        String host = base.getHost();
        boolean pathStyle = host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") || host.startsWith("[");
        try {
            return new URI(base.getScheme(), null, pathStyle ? host : bucketName + "." + host, base.getPort(),
                    (pathStyle ? "/" + bucketName : "") + "/" + key, null, null).toURL();
        } catch (URISyntaxException | MalformedURLException e) {
            throw new IllegalArgumentException("Invalid bucket or key: " + bucketName + "/" + key, e);
        }
    }
}
