// Stand-in for Tiny: decodes the image at a path, scales it down to at most 1280 px a side and
// writes it as a JPEG (quality 75) to a new file in the temp folder (the app's cache folder on Android).
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {

    private static final int MAX_SIDE = 1280;
    private static final Tiny instance = new Tiny();

    public static Tiny getInstance() {
        return instance;
    }

    public FileCompressor source(String path) {
        return new FileCompressor(path);
    }

    public static class FileCompressor {
        private final String path;

        FileCompressor(String path) {
            this.path = path;
        }

        public FileCompressor asFile() {
            return this;
        }

        /** Runs on the calling thread; the original file is left untouched. */
        public FileResult compressSync() {
            FileResult result = new FileResult();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                BitmapFactory.decodeFile(path, options);
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * MAX_SIDE)
                    options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) throw new IOException("cannot decode image " + path);
                float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                if (scale < 1f)
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                            Math.round(bitmap.getHeight() * scale), true);
                File out = File.createTempFile("tiny-", ".jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream))
                        throw new IOException("cannot write JPEG " + out);
                }
                result.success = true;
                result.outfile = out.getAbsolutePath();
            } catch (Exception e) {
                result.throwable = e;
            }
            return result;
        }
    }
}
