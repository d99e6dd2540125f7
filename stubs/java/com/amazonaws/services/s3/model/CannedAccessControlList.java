// Stand-in for aws-android-sdk-s3 (not served by the registry): only the members this app calls.
package com.amazonaws.services.s3.model;

/** A canned ACL; toString gives the value of the x-amz-acl header. */
public enum CannedAccessControlList {
    Private("private");

    private final String cannedAclHeader;

    CannedAccessControlList(String cannedAclHeader) {
        this.cannedAclHeader = cannedAclHeader;
    }

    @Override
    public String toString() {
        return cannedAclHeader;
    }
}
