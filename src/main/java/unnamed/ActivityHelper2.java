/*
 * Wraps one Context and offers the calls an activity or fragment often needs: toasts, image
 * loading, starting activities with string extras under fixed keys, reading those extras back,
 * finishing or restarting activities, and number formatting. The start methods and the getParam
 * readers pair up through the literal keys "KEY_PARAM1" to "KEY_PARAM3". So an activity started
 * with startActivityWithParams reads its two values with getParam1 and getParam2. finishActivity
 * and exitApp go through the ActivityStack singleton, which only knows the activities that were
 * added to it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.NumberFormat;

public class ActivityHelper2 {
    /**
     * These key fields hold the same strings that the start and get methods write as literals, so
     * a key change must be made in both places.
     */
    private final String param1Key = "KEY_PARAM1";
    private final String param2Key = "KEY_PARAM2";
    private final String param3Key = "KEY_PARAM3";

    /**
     * Default-locale format shared by every formatNumber call on this helper; NumberFormat
     * instances are not synchronized.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Set once by the public constructor; the toast, image, start and restart methods all
     * dereference it.
     */
    private Context context;

    /**
     * The private no-argument constructor means a helper can only be created with a Context.
     */
    private ActivityHelper2() {

    }

    public ActivityHelper2(Context context) {
        this.context = context;
    }

    public void postEvent(MessageEvent msgEvent) {
        EventBusUtil.post2(msgEvent);
    }

    public void showToast(String msg)
    {
        // A null or empty message shows no toast at all.
        if (!TextUtils.isEmpty(msg))
        {
            ToastUtils.show(this.context, msg, Toast.LENGTH_LONG);
        }
    }

    public void loadImage(ImageView imageView, String imageUrl, int placeholder)
    {
        ImageLoader2.load(this.context, imageView, imageUrl, placeholder);
    }

    public void displayImageOption(ImageView imageView, String imageUrl, int placeholder)
    {
        ImageLoader2.loadCircle(this.context, imageView, imageUrl, placeholder);
    }

    public void displayImageSized(ImageView imageView, String imageUrl, int width, int height)
    {
        ImageLoader2.loadRounded(this.context, imageView, imageUrl, width, height);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this.context, cls);
        this.context.startActivity(intent);
    }

    /**
     * The value is stored under "KEY_PARAM1", which the started activity reads with getParam1.
     */
    public void startActivityWithParam(Class<?> cls, String param) {
        Intent intent = new Intent(this.context, cls);
        intent.putExtra("KEY_PARAM1", param);
        this.context.startActivity(intent);
    }

    public void startActivityWithParams(Class<?> cls, String param1, String param2) {
        Intent intent = new Intent(this.context, cls);
        intent.putExtra("KEY_PARAM1", param1);
        intent.putExtra("KEY_PARAM2", param2);
        this.context.startActivity(intent);
    }

    public void startActivityWithThreeParams(Class<?> cls, String param1, String param2, String param3) {
        Intent intent = new Intent(this.context, cls);
        intent.putExtra("KEY_PARAM1", param1);
        intent.putExtra("KEY_PARAM2", param2);
        intent.putExtra("KEY_PARAM3", param3);
        this.context.startActivity(intent);
    }

    public String getParam1(Intent intent) {
        String param = null;
        // Returns null when the intent is null, carries no extras or lacks the key; getStringExtra
        // also yields null if the stored value is not a String.
        if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("KEY_PARAM1")))
        {
            param = intent.getStringExtra("KEY_PARAM1");
        }
        return param;
    }

    public String getParam2(Intent intent) {
        String param2 = null;
        if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("KEY_PARAM2")))
        {
            param2 = intent.getStringExtra("KEY_PARAM2");
        }
        return param2;
    }

    public String getParam3(Intent intent) {
        String param3 = null;
        if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().containsKey("KEY_PARAM3")))
        {
            param3 = intent.getStringExtra("KEY_PARAM3");
        }
        return param3;
    }

    /**
     * The int goes under the key "customer", not one of the KEY_PARAM keys, so getParam1 to
     * getParam3 cannot read it; the target must call getIntExtra with that key.
     */
    public void startActivityWithInt(Class<?> cls, int param)
    {
        Intent intent = new Intent(this.context, cls);
        intent.putExtra("customer",param);
        this.context.startActivity(intent);
    }

    /**
     * Only registered activities whose class is exactly cls are finished; subclasses do not match.
     */
    public void finishActivity(Class<?> cls) {
        ActivityStack.getInstance().finishActivity(cls);
    }

    public void restartApp()
    {
        // Starts the launcher activity in a fresh task, which clears every activity of the old one.
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.context.startActivity(intent);
    }

    public void exitApp()
    {
        // Finishes every registered activity and then ends the process inside ActivityStack.
        ActivityStack.getInstance().finishAllAndExit();
        System.exit(0);
    }

    public String formatMinute(long time) {
        // All formatting rules, including the unit of time, live in DateFormatter.
        return DateFormatter.formatMinute(time);
    }

    public String formatNumber(double number) {
        // Example: in a US English locale, 1234.5678 becomes "1,234.568", because the default
        // number instance keeps at most three fraction digits.
        return numberFormat.format(number);
    }
}
