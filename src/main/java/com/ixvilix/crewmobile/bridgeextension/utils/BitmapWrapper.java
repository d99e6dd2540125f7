/*
 * Carries a Bitmap through a Parcel as PNG bytes. writeToParcel compresses the held bitmap into a
 * byte array, and CREATOR rebuilds the wrapper by decoding those bytes into a new Bitmap.
 */
package com.ixvilix.crewmobile.bridgeextension.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

class BitmapWrapper implements Parcelable {

    private Bitmap mBitmap;

    public BitmapWrapper(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Reads the byte array written by writeToParcel. decodeByteArray yields null if the bytes
     * cannot be decoded.
     */
    protected BitmapWrapper(Parcel in) {
        byte[] bs = in.createByteArray();
        mBitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
    }

    public static final Creator<BitmapWrapper> CREATOR = new Creator<BitmapWrapper>() {
        @Override
        public BitmapWrapper createFromParcel(Parcel in) {
            return new BitmapWrapper(in);
        }

        @Override
        public BitmapWrapper[] newArray(int size) {
            return new BitmapWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap must be non-null here. PNG is lossless, so the quality argument does not
        // change the pixels.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        dest.writeByteArray(stream.toByteArray());
    }
}
