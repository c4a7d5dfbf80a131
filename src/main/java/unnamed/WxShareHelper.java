/*
 * Wraps the WeChat open SDK to share a link, a mini program, text or an image. Both public methods
 * pass a scene to sendMessage: chat for shareWebpage and Moments for shareContent. sendMessage
 * creates the IWXAPI on first use, checks that WeChat is installed, and registers the app id. It
 * then builds a WXMediaMessage suited to the scene and ShareData.getMode(), attaches a thumbnail
 * and sends the request. Because the API is created lazily, handleIntent returns false until a
 * share has run. compressThumbnail downsamples and JPEG-encodes image bytes for that thumbnail.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lib.ui.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareHelper {
    public interface WxShareCallback {
    }

    /**
     * Created eagerly; getInstance recreates it only if it is ever null.
     */
    private static WxShareHelper instance = new WxShareHelper();
    private String appId = "YOUR_WX_APP_ID";
    /**
     * Created on the first sendMessage with that call's Activity and reused afterwards.
     */
    private IWXAPI wxApi;

    private WxShareCallback callback;

    public static WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    private WxShareHelper() {
    }

    public void setCallback(WxShareCallback callback) {
        this.callback = callback;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Before any share, wxApi is null and incoming intents are not handled.
        if (wxApi != null) {
            return wxApi.handleIntent(intent, handler);
        } else {
            return false;
        }
    }

    /**
     * 微信分享web类型的分享
     */
    public void shareWebpage(Activity activity, ShareData shareData) {
        // Chat scene. The mode then picks a mini program (6) or a webpage (any other mode).
        sendMessage(activity, shareData.getLink(), shareData.getTitle()
                , shareData.getContent(), shareData.getImageData()
                , SendMessageToWX.Req.WXSceneSession, shareData);
    }

    /**
     * 微信分享到朋友圈
     */
    public void shareContent(Activity activity, ShareData shareData) {
        // The value of getThumbnail() is used as the title when non-null, else getTitle(). Moments
        // scene: mode 1 sends text, mode 2 an image, and any other mode a webpage.
        String title = shareData.getThumbnail();
        if (title == null) {
            title = shareData.getTitle();
        }
        sendMessage(activity, shareData.getLink(), title
                , shareData.getContent(), shareData.getImageData()
                , SendMessageToWX.Req.WXSceneTimeline, shareData);
    }

    /**
     * 微信分享
     *
     * @param flag     WXSceneSession  = 0;   //聊天界面
     *                 WXSceneTimeline = 1;   //朋友圈
     *                 WXSceneFavorite = 2;   //收藏
     */
    private void sendMessage(Activity activity, String link, String title
            , String content, byte[] imageData, int flag, ShareData shareData) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, appId);
        }
        // When WeChat is missing only a toast is shown. When registerApp returns false, nothing is
        // sent and nothing is shown.
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();
        if (!isWXAppInstalled) {
            Toast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
        } else {
            if (wxApi.registerApp(appId)) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Every branch below either sets msg or returns, so the thumbnail step can rely on
                // it.
                WXMediaMessage msg = null;
                if (flag == SendMessageToWX.Req.WXSceneSession) {//聊天界面
                    switch (shareData.getMode()) {
                        case 6:
                            // Mini program share: webpageUrl is the link, path comes from
                            // getExtra(), and the release type is fixed.
                            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                            miniProgram.webpageUrl = link;
                            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                            //小程序原始id
                            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                            //小程序页面路径
                            miniProgram.path = shareData.getExtra();
                            msg = new WXMediaMessage(miniProgram);
                            msg.title = title;
                            msg.description = content;

                            req.transaction = buildTransaction("appdata");
                            break;
                        default:
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = link;
                            msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = content;

                            req.transaction = buildTransaction("webpage");
                            break;
                    }
                } else if (flag == SendMessageToWX.Req.WXSceneTimeline) {//朋友圈
                    switch (shareData.getMode()) {
                        case 1:
                            req.transaction = buildTransaction("text");
                            WXTextObject text = new WXTextObject();
                            // A text share carries only content; title and link are not used.
                            text.text = content;
                            msg = new WXMediaMessage(text);
                            break;
                        case 2:
                            req.transaction = buildTransaction("img");
                            // Missing or undecodable image bytes stop the share with a toast
                            // before anything is sent.
                            Bitmap bitmap = imageData == null ? null
                                    : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            if (bitmap == null) {
                                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            WXImageObject image = new WXImageObject(bitmap);
                            msg = new WXMediaMessage(image);
                            break;
                        default:
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = link;
                            msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = content;

                            req.transaction = buildTransaction("webpage");
                            break;
                    }
                } else {
                    // Scenes other than chat and Moments send a webpage with a fixed address
                    // instead of the link.
                    WXWebpageObject timelineWebpage = new WXWebpageObject();
                    timelineWebpage.webpageUrl = "http://h5.merchant.example";
                    msg = new WXMediaMessage(timelineWebpage);
                    msg.title = title;
                    msg.description = content;

                    req.transaction = buildTransaction("webpage");
                }
                // Without image bytes, the launcher icon is encoded as PNG and recycled right
                // after. Otherwise the bytes are compressed with a 200 px bound and a 262144-byte
                // (256 KiB) limit. In image mode the same bytes serve both as the image and as its
                // thumbnail.
                if (imageData == null) {
                    final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                    msg.thumbData = BitmapEncoder.toPngBytes(bitmap);
                    bitmap.recycle();
                } else {
                    msg.thumbData = compressThumbnail(imageData, 200, 262144);
                }

                req.message = msg;
                // scene takes the flag, so the target matches the branch used above.
                req.scene = flag;
                wxApi.sendReq(req);
            }
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, for example "webpage" followed by the
        // clock value; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 压缩缩略图
     */
    public static byte[] compressThumbnail(byte[] data, int maxWidth, int maxSize) {
        // 首先只解码尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // 计算缩放比例
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // Doubles sampleSize until both sides fit within maxWidth. With maxWidth 200, a 1000x800
        // image goes 1, 2 (500x400), 4 (250x200), then 8 (125x100), so sampleSize ends at 8.
        while (height / sampleSize > maxWidth
                || width / sampleSize > maxWidth) {
            sampleSize *= 2;
        }
        // 根据计算好的比例进行完整解码
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The full decode applies the computed sampleSize.
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 and, if the result exceeds maxSize, re-encodes once at 90. The
        // result is returned even if it is still larger than maxSize.
        source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos.size() > maxSize) {
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        }
        // The bitmap is released once encoded, since only the bytes are returned.
        source.recycle();
        return baos.toByteArray();
    }
}
