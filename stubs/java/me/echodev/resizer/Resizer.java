// Stand-in for the Resizer library (not served by the registry): only the members this app calls.
// Scales an image file so that its longer side is at most the target length and writes it in the
// chosen format and quality.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class Resizer {

    private int targetLength = 1080;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String outputFilename;
    private String outputDirPath;
    private File sourceImage;

    public Resizer(Context context) {
        outputDirPath = context.getCacheDir().getAbsolutePath();
    }

    /** The length the longer side is scaled down to; smaller images keep their size. */
    public Resizer setTargetLength(int targetLength) {
        this.targetLength = targetLength;
        return this;
    }

    /** The compression quality, 0 to 100. */
    public Resizer setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** "JPEG", "PNG" or "WEBP". */
    public Resizer setOutputFormat(String format) {
        compressFormat = Bitmap.CompressFormat.valueOf(format.toUpperCase(Locale.US));
        return this;
    }

    /** The output file name without extension; the format's extension is added. */
    public Resizer setOutputFilename(String filename) {
        outputFilename = filename;
        return this;
    }

    public Resizer setOutputDirPath(String dirPath) {
        outputDirPath = dirPath;
        return this;
    }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    /** Writes the scaled image and returns its file. */
    public File getResizedFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());
        if (source == null) {
            throw new IOException("Cannot decode image " + sourceImage);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = Math.min(1f, (float) targetLength / Math.max(width, height));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true)
                : source;

        File dir = new File(outputDirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        String extension = compressFormat == Bitmap.CompressFormat.JPEG ? "jpg" : compressFormat.name().toLowerCase(Locale.US);
        File output = new File(dir, outputFilename + "." + extension);
        try (OutputStream out = new FileOutputStream(output)) {
            scaled.compress(compressFormat, quality, out);
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
        return output;
    }
}
