/*
 * Turns a photo file into JPEG bytes. compressImage decodes the file at reduced size with
 * calculateInSampleSize, turns it upright with readRotationDegree and rotateBitmap, and then
 * lowers the JPEG quality step by step while the output is over 800 KB. The methods keep no state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {


    /**
     * 计算采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Example: a 4000×3000 image with a 1000×1000 target gives ratios 3 and 4, and the smaller
        // one, 3, is used. The decoder rounds a non-power-of-two sample size down to a power of
        // two.
        final int width = options.outWidth;
        // A value of 1 means full size. Example: a 1200×900 image with a 1000×1000 target rounds
        // 1.2 and 0.9 to 1 and 1, so it decodes at full size.
        int inSampleSize = 1;

        // outHeight and outWidth come from a bounds-only decode. A target of 0 makes the float
        // division infinite, and Math.round of infinity gives Integer.MAX_VALUE.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 计算旋转角度
     */
    public static int readRotationDegree(String path) {
        // Returns 0 when the file cannot be read or its EXIF orientation is not a plain 90, 180 or
        // 270 rotation.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        return digree;
    }

    public static byte[] compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; it decodes no pixels.
        BitmapFactory.decodeFile(path, options);
        // The target is half the source size, so the ratio is 2. Example: 4000×3000 decodes at
        // 2000×1500, a quarter of the pixels.
        options.inSampleSize = calculateInSampleSize(options, options.outWidth / 2, options.outHeight / 2);
        // The real decode now runs with the sample size chosen above.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int i = readRotationDegree(path);
        // Rotation happens only when EXIF asks for it. The result replaces the decoded bitmap.
        if (Math.abs(i) > 0) {
            bitmap = rotateBitmap(i, bitmap);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The first pass uses quality 100. The result is kept if it stays under 800 KB.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        // Integer KB: 819200 bytes or more counts as 800. Qualities then tried are 80, 60, 40, 20,
        // 10, 5, 3, 1, 0.
        if (bytes.length / 1024 >= 800) {
            // 压缩质量
            int j = 80;
            // 步长
            int k = 20;
            // 如果超过最大大小，则减小quality,再次进行质量压缩，知道压缩到指定大小
            while (outputStream.toByteArray().length / 1024 > 800) {
                // reset empties the stream so that each pass holds only its own output. Without it
                // the passes would pile up and the size would never drop.
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, j, outputStream);
                // Once the quality reaches the step, the step halves, going 20, 10, 5, 2, 1, so
                // the last tries use finer steps.
                if (j <= k) {
                    k /= 2;
                }
                j -= k;
            }
            // Read after the loop, so these are the bytes of the last quality tried.
            bytes = outputStream.toByteArray();
        }

        // The bitmap cannot be used after this point. Only the JPEG bytes are returned.
        bitmap.recycle();
        return bytes;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Filtering smooths the rotated pixels.
        matrix.postRotate(degree);
        // createBitmap returns a new bitmap. For 90 or 270 degrees its width and height are
        // swapped relative to the input.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                .getHeight(), matrix, true);
    }
}
