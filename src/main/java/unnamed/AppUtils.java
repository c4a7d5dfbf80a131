/*
 * Gathers static helpers used across the app: bitmap decoding with sampling, EXIF rotation and
 * JPEG compression; number, money, distance and date formatting; input checks; session, login and
 * push-client handling; Baidu location setup; and resolving a Uri to a File. Helpers that touch
 * the session go through AppSession.getInstance() and SessionStore, so they need a live session
 * context and, for merchant checks, a stored merchant. The image paths share applyExifRotation and
 * enableNativeAlloc: a file is decoded, sampled down when needed, then redrawn through a Matrix
 * built from its EXIF orientation. Formatting uses static formatter instances set up once in the
 * static initializer.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.fennetor.merchant2.R;
import com.fennetor.push.GeTuiHelper;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.commerce.Order;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {
    /**
     * Uses the default locale, so separators follow the device; the static block caps it at one
     * fraction digit with half-even rounding, e.g. 1.25 gives "1.2" and 1.26 gives "1.3".
     */
    private static NumberFormat oneDecimalFormat = NumberFormat.getInstance();
    private static NumberFormat twoDecimalFormat = NumberFormat.getNumberInstance();
    /**
     * Minimum and maximum are both set to two below, so every value shows exactly two decimals: 3
     * gives "3.00" and 1234.5 gives "1,234.50" in an English locale.
     */
    private static NumberFormat moneyFormat = NumberFormat.getNumberInstance();
    /**
     * Fixed to the China locale with minutes as the finest unit; formatting uses the device's
     * default time zone.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    public static String dateTimePattern="yyyy-MM-dd HH:mm:ss";
    public static String datePattern="yyyy-MM-dd";

    static {
        oneDecimalFormat.setMaximumFractionDigits(1);
        twoDecimalFormat.setMaximumFractionDigits(2);
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setMinimumFractionDigits(2);
    }

    /**
     * Filled from the session user's id on first need and never reset in this class, so later user
     * changes are not seen by getMerchantId.
     */
    static Integer cachedMerchantId;

    public static AppSession getSession() {
        return AppSession.getInstance();
    }

    public static DeliverUser getCurrentDeliverUser() {
        return getSession().getUser();
    }
    /**
     * Rebuilds the merchant from the JSON text stored in Prefs under KEY_MERCHANT; nothing is
     * cached, so each call parses again and returns a new object.
     */
    public static Merchant loadMerchant()
    {
        Gson gson=new Gson();
        String merchantJson=Prefs.getString("KEY_MERCHANT");
        Merchant merchant =gson.fromJson(merchantJson,Merchant.class);
        return merchant;
    }

    /**
     * Returns null until a session user exists; after the first hit the cached id is returned
     * without consulting the session again.
     */
    public static Integer getMerchantId() {
        if (cachedMerchantId == null && getSession().getUser() != null) {
            cachedMerchantId = getSession().getUser().getId();
        }

        return cachedMerchantId;
    }
    /**
     * Shared by displayImage2: empty URIs and failed loads both show the same background drawable,
     * results are cached in memory and on disk, scaled exactly, and decoded as RGB_565 at two
     * bytes per pixel.
     */
    static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_background)
            .showImageOnFail(R.drawable.image_background)
            .resetViewBeforeLoading(false)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Sets the public boolean field inNativeAlloc by reflection; if the Options class has no such
     * field or it cannot be set, the exception is printed and options are left as they were.
     */
    public static void enableNativeAlloc(BitmapFactory.Options options) {
        try {
            Class optionsClass = BitmapFactory.Options.class;
            Field field = optionsClass.getField("inNativeAlloc");
            field.setBoolean(options, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 加载指定路径的图片为Bitmap，限制加载时的最大大小
     *
     * @param maxLoadSize 最大的加载字节大小，若原图超出此大小会进行采样缩小
     */
    public static Bitmap loadBitmapScaled(String filePath, long maxLoadSize) {
        // Returns null when the file is missing, its EXIF cannot be read or decoding fails;
        // maxLoadSize must be above zero once the file is larger than it, because a zero divisor
        // throws inside the outer try and also yields null.
        Bitmap image = null;
        File file = new File(filePath);

        int times = 0;

        if (file.exists()) {
            Matrix rotateMatrix;
            try {
                rotateMatrix = new Matrix();

                // Rotation is read before either decode so both branches share one matrix; an
                // unreadable EXIF ends the method with null.
                ExifInterface exifReader = new ExifInterface(filePath);
                applyExifRotation(rotateMatrix, exifReader);

                if (file.length() > maxLoadSize) {
                    // Sampling by n shrinks each side by n and the pixel count by about n², hence
                    // the square root of the size ratio. Example: 5,000,000 bytes with a 1,000,000
                    // limit gives 5 by long division, sqrt 2.23 truncates to 2, plus one gives 3.
                    times = (int) Math.sqrt(file.length() / maxLoadSize) + 1;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Files within the limit are decoded at full size in this branch and returned
                    // straight away, without sampling.
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;
                    enableNativeAlloc(options);
                    try {
                        InputStream stream = new FileInputStream(filePath);
                        Bitmap temp = BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), options);
                        stream.close();

                        // createBitmap through the EXIF matrix produces the upright image; for a
                        // normal orientation the matrix is the identity.
                        image = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), rotateMatrix, false);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        image = null;
                    }
                    return image;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }

            // Reached only for files above maxLoadSize; a decode failure here is printed and image
            // stays null.
            try {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inSampleSize = times;
                options1.inTempStorage = new byte[16 * 1024];
                options1.inPurgeable = true;
                enableNativeAlloc(options1);
                InputStream stream = new FileInputStream(filePath);
                Bitmap temp = BitmapFactory.decodeStream(stream, new Rect(-1, -1, -1, -1), options1);
                image = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), rotateMatrix, false);
                stream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here, and an exception
     * ends the copy without being reported, leaving whatever was already written.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024 * 8;
        try {
            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }

                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a whole file into memory through copyStream; returns null only when the file cannot be
     * opened or closed, so an error mid-read returns the bytes read so far.
     */
    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            FileInputStream fs = new FileInputStream(path);
            copyStream(fs, os);
            fs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return os.toByteArray();
    }

    /**
     * Decodes with a caller-chosen sample size in RGB_565; returns null when the file cannot be
     * opened, or BitmapFactory's null when the data cannot be decoded.
     */
    public static Bitmap decodeFileSampled(String filePath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inInputShareable = true;
        options.inSampleSize = sampleSize;

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stream = null;
        }

        return stream != null ? BitmapFactory.decodeStream(stream, null, options) : null;
    }

    /**
     * Writes a JPEG copy at quality 50 to savePath, sampled down with calculateSampleSize against
     * a 600 px target and turned upright from EXIF.
     */
    static public void compressImageFile(String filePath, String savePath, Context context) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            enableNativeAlloc(opt);
            // This first pass only fills outWidth and outHeight; it allocates no pixels and
            // returns null.
            opt.inJustDecodeBounds = true;
            Bitmap b = BitmapFactory.decodeFile(filePath, opt);

            opt.inJustDecodeBounds = false;
            // Example: a 4000×3000 photo yields a factor of 4, so the second pass decodes about
            // 1000×750.
            opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight, 600);
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            b = BitmapFactory.decodeFile(filePath, opt);

            boolean rotated = false;
            Matrix matrix = new Matrix();

            ExifInterface exifReader = null;
            try {
                // Unlike loadBitmapScaled, an unreadable EXIF is tolerated here and the image is
                // simply saved unrotated.
                exifReader = new ExifInterface(filePath);
            } catch (IOException e) {
            }
            if (exifReader != null) {
                rotated = applyExifRotation(matrix, exifReader);
            }
            FileOutputStream fos = new FileOutputStream(savePath);
            if (rotated) {
                try {
                    // If building the rotated copy throws anything, including an out-of-memory
                    // Error, the unrotated bitmap is written instead.
                    Bitmap temp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
                    if (temp != null) {
                        temp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        temp.recycle();
                    }
                } catch (Throwable t) {
                    b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                }
            } else {
                b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            fos.close();
            b.recycle();
            System.gc();
        } catch (Exception e) {
            // Any exception, whether a missing file, a failed decode leaving b null or a write
            // error, ends here and is only logged; the caller gets no result either way.
            Log.d("Tools", "File not found: " + e.getMessage());
        }
    }
 
    /**
     * Like decodeFileSampled but decodes by path, keeps the default pixel format and requests
     * inNativeAlloc.
     */
    public static Bitmap decodeFileDirect(String filePath, int sampleSIze) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inSampleSize = sampleSIze;
        enableNativeAlloc(opt);

        return BitmapFactory.decodeFile(filePath, opt);
    }

    /**
     * Post-rotates the matrix by the EXIF angle and reports whether it did; normal, undefined,
     * flipped and transposed orientations return false and leave the matrix unchanged.
     */
    private static boolean applyExifRotation(Matrix matrix, ExifInterface exifReader) {
        int flag = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
        switch (flag) {
        case ExifInterface.ORIENTATION_ROTATE_90: {
            matrix.postRotate(90);
            return true;
        }

        case ExifInterface.ORIENTATION_ROTATE_180: {
            matrix.postRotate(180);
            return true;
        }

        case ExifInterface.ORIENTATION_ROTATE_270: {
            matrix.postRotate(270);
            return true;
        }
        }

        return false;
    }

    /**
     * Finds the largest k with k·size not above the longer side, then snaps it to 1, 2, 4 or 8.
     * With size 600: 4000 px gives k = 6 (7·600 = 4200 > 4000), snapped to 4; 1300 gives 2; 1000
     * gives 1. Zero bounds give 0, then 1.
     */
    private static int calculateSampleSize(int width, int height, int size) {
        int len = Math.max(width, height);
        int iLen = 1;
        for (iLen = 1; iLen < Integer.MAX_VALUE; iLen++) {
            if (iLen * size > len) {
                iLen -= 1;
                break;
            }
        }
        return iLen > 1 ? (iLen < 4 ? 2 : (iLen >= 8 ? 8 : 4)) : 1;
    }

    /**
     * Returns a new DeliverUser with only the id copied, or null when no user is in session; every
     * other field keeps DeliverUser's defaults.
     */
    public static DeliverUser copyDeliverUser() {
        DeliverUser dbDeliverUser = getCurrentDeliverUser();
        if (dbDeliverUser == null) {
            return null;
        }
        DeliverUser deliverUser = new DeliverUser();
        deliverUser.setId(dbDeliverUser.getId());
        return deliverUser;
    }

    /**
     * Registers the listener and sets the options but does not start the client; the caller must
     * start it and later stop it.
     */
    public static LocationClient createLocationClient(BDLocationListener locationListener) {
        LocationClient locationClient = new LocationClient(getSession().getContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(300);

        locationClient.setLocOption(option);

        return locationClient;
    }

    /**
     * Example: points 1534 m apart give 1.534 km, shown as "1.5".
     */
    public static String formatDistance(double lat1, double lng1, double lat2, double lng2) {
        double distanceKm = getDistanceKm(lat1, lng1, lat2, lng2);
        return oneDecimalFormat.format(distanceKm);
    }

    public static double getDistanceKm(double lat1, double lng1, double lat2, double lng2) {
        // DistanceUtil returns metres, so dividing by 1000 gives kilometres.
        double distanceMax = DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
        double distanceKm = distanceMax / 1000;
        return distanceKm;
    }

    /**
     * Needs a session context and resolves the string in that context's current language.
     */
    public static String getStringResource(int id) {
        return getSession().getContext().getString(id);
    }

    public static String formatTwoDecimals(double value) {
        return twoDecimalFormat.format(value);
    }

    public static String formatMoney(double value) {
        return moneyFormat.format(value);
    }

    public static String formatOneDecimal(double value) {
        return oneDecimalFormat.format(value);
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static void displayImage2(String url, ImageView imgDisplay) {
        ImageLoader.getInstance().displayImage(url, imgDisplay, imageOptions);
    }

    /**
     * Maps a file's EXIF orientation to 90, 180 or 270 degrees; an unreadable file, a missing tag
     * or any other orientation gives 0, and read failures are logged, not thrown.
     */
    public static int getExifRotationDegrees(String path) {
        ExifInterface ef = null;
        try {
            ef = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("test", "cannot read exif", e);
        }
        if (null != ef) {
            int orientation = ef.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * Returns "" when the package cannot be found; otherwise the versionName from the package
     * info.
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Prefers ANDROID_ID; if it is null or equals one fixed value, it falls back to the telephony
     * device id turned into a name-based UUID, so the same device id always gives the same string,
     * or to a random UUID, which differs on every call, when that is also absent.
     */
    public static String getDeviceId2(Context context) {
        String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        try {
            if ("9774d56d682e549c".equals(id) || id == null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = tm.getDeviceId();
                id = tmDevice != null ? UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")).toString() : UUID
                        .randomUUID().toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            id = id.length() >= 20 ? id.substring(0, 20) : id;
        }
        return id;
    }

    /**
     * True only for a 1 followed by exactly ten digits, eleven in all: "12345678901" passes, while
     * "+8612345678901" and "1234567890" fail.
     */
    public static boolean isValidPhone(String s) {
        return TextUtils.isEmpty(s) ? false : s.matches("[1]\\d{10}");
    }

    /**
     * Digits only; empty or null is false, so a match means at least one digit: "007" passes, "-1"
     * and "1.5" fail.
     */
    public static boolean isNumeric(String s) {
        return TextUtils.isEmpty(s) ? false : s.matches("[0-9]*");
    }

    /**
     * Empty text, or text that Double.valueOf reads, such as "1.5" or "-1"; a lone "." gives false.
     */
    public static boolean isNumberOrEmpty(String text) {
        // Double.valueOf trims surrounding whitespace and also accepts forms such as "NaN",
        // "Infinity" and "1e3", which all count as numbers here; null counts as empty.
        try {
            if (!TextUtils.isEmpty(text)) {
                Double.valueOf(text);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whitespace-only text is blank too, so "   " gives true.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Parses with the default locale and time zone and ignores trailing text after a match; a
     * blank date and unparseable text both return 0, which cannot be told apart from the epoch. A
     * blank pattern falls back to dateTimePattern.
     */
    public static long parseDateToMillis(String dateStr, String pattern)
    {
        try {
            if (!isBlank(dateStr)) {
                if (isBlank(pattern)) {
                    pattern = dateTimePattern;
                }
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                Date date = formatter.parse(dateStr);
                return date.getTime();
            }
        }catch(ParseException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rounds half-even to two decimals with at least one integer digit, then drops one trailing
     * zero: 2.5 gives "2.50" then "2.5", 3 gives "3.00" then "3.0", 1.23 stays "1.23"; null is
     * treated as 0 and gives "0.0".
     */
    public static String formatDouble(Double d) {
        if (d == null) {
            d = 0.0;
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        String numberStr = df.format(d);
        System.out.println(numberStr);
        if (numberStr != null && numberStr.length() > 0 && numberStr.charAt(numberStr.length() - 1) == '0') {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        return numberStr;
    }

    /**
     * Same as formatDouble, but the float widens to double first: 0.1f becomes 0.10000000149…,
     * formats as "0.10" and returns "0.1".
     */
    public static String formatFloat(Float d) {
        if (d == null) {
            d = 0.0f;
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        String numberStr = df.format(d);
        System.out.println(numberStr);
        if (numberStr != null && numberStr.length() > 0 && numberStr.charAt(numberStr.length() - 1) == '0') {
            numberStr = numberStr.substring(0, numberStr.length() - 1);
        }
        return numberStr;
    }

    /**
     * Reads the merchant from SessionStore twice, so a merchant must be stored before this is
     * called.
     */
    public static boolean isDeliverType() {
        return SessionStore.getMerchant().getType() == 2 || SessionStore.getMerchant().getType() == 3;
    }

    public static boolean isOrderCancelled(Order o) {
        return o.getType() == -120;
    }

    /**
     * All three checks must pass; && stops at the first false, so getId() is only reached once the
     * merchant is known to be non-null.
     */
    public static boolean isLoggedIn() {
        return getSession().getMerchantId() != 0l && SessionStore.getMerchant() != null && SessionStore.getMerchant().getId() != null;
    }

    /**
     * When not logged in, opens ChooseLoginActivity and finishes the caller; finish() does not
     * stop the calling method, so code after this call still runs unless the caller returns.
     */
    public static void requireLogin(Activity activity) {
        if (!isLoggedIn()) {
            Intent intent = new Intent(activity, ChooseLoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

   /**
    * Does nothing without a stored merchant or when its id is null or 0. Otherwise it records the
    * push client id on both the session and the stored merchant, then hands StartUpTask a new
    * Merchant carrying only the id and the client id.
    */
   public static void bindPushClient(Context context){
       if (SessionStore.getMerchant() == null) {
           return;
       }

       String clientId= GeTuiHelper.getClientId(context);
		 AppLog.log("clientid ="+clientId);
       Long quId =SessionStore.getMerchant().getId();
       if(quId!=null && quId!=0){
           getSession().setClientId(clientId);
           SessionStore.getMerchant().setClientId(clientId);
           Merchant deliverUser2 = new Merchant();
           deliverUser2.setId(quId);
           deliverUser2.setClientId(clientId);
           new StartUpTask().execute(deliverUser2);
       }
   }


    /**
     * Resolves a file: or content: Uri to a File; any other scheme gives null.
     */
    public static File getFileFromUri(Uri contentsUri, Context context) {

        if (ContentResolver.SCHEME_FILE.equals(contentsUri.getScheme())) {
            String path = contentsUri.getEncodedPath();
            int idx = 0;
            if (null != path) {
                // The decoded path is looked up in the external images table as a ? argument
                // rather than being spliced into the selection text.
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(Media.DATA).append("=").append("?")
                        .append(")");
                Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI,
                                      new String[]{ MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
                                      buff.toString(), new String[]{ path }, null
                );
                int dataIdx = 0;
                // If several rows match, the last row's id and path win; with no match, path keeps
                // its decoded value.
                for (cur.moveToFirst();
                     !cur.isAfterLast(); cur.moveToNext()) {
                    // set _id value
                    idx = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    // set _data value
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content Uri is built only to be printed; the method returns the path either
                // way.
                if (idx != 0) {
                    Uri u = Uri
                            .parse("content://media/external/images/media/"
                                   + idx);
                    System.out.println("temp uri is :" + u);
                }
            }
            // The File is returned even when no media row matched, and whether or not it exists.
            if (path != null) {
                File file=new File(path);
                return file;
            }


        } else if (ContentResolver.SCHEME_CONTENT.equals(contentsUri.getScheme())) {
            String[] proj = {Media.DATA};
            // The DATA column of the first row is used; a null cursor, an empty result or a null
            // value gives null.
            Cursor cursor = context.getContentResolver().query(contentsUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            String url = null;
            if (cursor.moveToFirst())
            {
                int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
                url = cursor.getString(column_index);
            }
            cursor.close();
            return url!=null?new File(url):null;

        }
        return null;
    }


    /**
     * Maps status codes -1 to 5 to string resources; null or any other code gives "". The lookup
     * needs a session context.
     */
    public static String getOrderStatusText(Byte status) {
        String statusText = "";
        if (status == null) {
            statusText = "";
        } else {
            int statusResId = 0;
            switch (status) {
                case 2:
                    statusResId = R.string.cap_ds_finished;
                    break;
                case 1:
                    statusResId = R.string.cap_ds_doing;
                    break;
                case -1:
                    statusResId = R.string.cap_ds_has_cancelled;
                    break;
                case 0:
                    statusResId = R.string.cap_ds_wait_accept;
                    break;
                case 3:
                    statusResId = R.string.cap_ds_waitpay;
                    break;
                case 4:
                    statusResId = R.string.cap_ds_wait_pick;
                    break;
                case 5:
                    statusResId = R.string.cap_ds_sending;
                    break;
            }

            if (statusResId != 0) {
                statusText = getStringResource(statusResId);
            }
        }
        return statusText;
    }

    /**
     * Renders the throwable's full trace, causes included, into a string; returns "" if printing
     * fails.
     */
    public static String getStackTraceString(Throwable throwable) {
        String stackTrace = "";
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                throwable.printStackTrace(printWriter);
                stackTrace = stringWriter.toString();
            } catch (Exception e) {
                stackTrace = "";
            } finally {
                printWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stackTrace;
    }
}
