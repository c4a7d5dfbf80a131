/*
 * Singleton that sends a ShareData to one of two share targets, session or timeline, chosen by a
 * bit mask kept in the mode field. A mode of exactly 1 or 2 shares at once; any other positive
 * mode lets the user choose, through a dialog when there is no anchor view or through a popup menu
 * anchored to the view otherwise. When the data has a URL, either target first downloads it
 * through DownloadTask and then passes the data to WxShareHelper from the download callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.fennetor.merchant2.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SharePanel {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SharePanel instance;

    private ShareData shareData;

    public static SharePanel getInstance()
    {
        if(instance == null)
        {
            instance = new SharePanel();
        }
        return instance;
    }

    private SharePanel() {
    }

    public void show(Activity activity, ShareData sourceData, int mode,  View anchorView)
    {
        // mode is state on the singleton; dispatch reads it, and the popup branch reads it again
        // when its Runnable runs.
        this.mode = mode;
        setShareData(sourceData);
        showMenu(activity, "", sourceData, anchorView);
    }

    public void showWithShareData(Activity activity, String title, ShareData sessionData, ShareData timelineData)
    {
        // Forces mode 3 (both bits) and passes no anchor, so this call always ends in the
        // two-choice dialog, with separate data for each target.
        this.mode = 3;
        setShareData(sessionData);
        dispatch(activity, title, sessionData, timelineData, null);
    }

    private void shareToSession(final Activity activity, final ShareData sourceData)
    {
        // A null URL means there is nothing to download, so sharing happens at once; otherwise
        // DownloadTask puts the bytes into sourceData and the share runs from its callback on the
        // main thread.
        if(sourceData.getUrl() == null){
            WxShareHelper.getInstance().shareWebpage(activity, sourceData);
        }
        else {
            DownloadTask task = new DownloadTask(activity, sourceData, new DownloadTask.DownloadCallback() {
                @Override
                public void onDownloaded(ShareData data) {
                    WxShareHelper.getInstance().shareWebpage(activity, data);
                }
            });
            task.execute();
        }
    }

    /**
     * Same download-then-share flow as shareToSession, ending in shareContent instead of
     * shareWebpage.
     */
    private void shareToTimeline(final Activity activity, final ShareData data)
    {
        if(data.getUrl() == null) {
            WxShareHelper.getInstance().shareContent(activity, data);
        }
        else {
            DownloadTask task = new DownloadTask(activity, data, new DownloadTask.DownloadCallback() {
                @Override
                public void onDownloaded(ShareData data) {

                    WxShareHelper.getInstance().shareContent(activity, data);
                }
            });
            task.execute();
        }
    }

    private void showMenu(Activity activity, String title, ShareData sourceData, View anchorView)
    {
        // The same ShareData serves both targets on this path.
        dispatch(activity, title, sourceData, sourceData, anchorView);
    }

    // mode bit 1: session, bit 2: timeline; both bits let the user choose
    private void dispatch(final Activity activity, String title, final ShareData sessionData, final ShareData timelineData, final View anchorView)
    {
        // Zero or negative masks do nothing. Examples: 1 and 2 share directly, 3 offers both
        // choices, and 5 (bit 1 only) offers a single choice in the list dialog.
        if (mode > 0) {
            switch (mode) {
                case 1:
                    shareToSession(activity, sessionData);
                    break;
                case 2:
                    shareToTimeline(activity, timelineData);
                    break;
                default:
                    if(anchorView == null) {
                        final ArrayList<String> items = new ArrayList<>();
                        if ((mode & 1) > 0) {
                            items.add("");
                        }
                        if ((mode & 2) > 0) {
                            items.add("");
                        }
                        // Dialog positions follow the order items were added when both bits are
                        // set: 0 is session, 1 is timeline.
                        if(items.size() == 2) {
                            DialogUtils2.showShareDialog(activity, title, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // DialogInterface button constants are negative, so this check
                                    // keeps button clicks from being treated as list choices.
                                    if (i >= 0 && i < items.size()) {
                                        switch (i) {
                                            case 0:
                                                shareToSession(activity, sessionData);
                                                break;
                                            case 1:
                                                shareToTimeline(activity, timelineData);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                        }else{
                            // Reached when the mask holds at most one of the two bits, for example
                            // 5, which lists one choice at index 0.
                            DialogUtils2.showTitledListDialog(activity, "", items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(i >= 0 && i < items.size()) {
                                        switch (i) {
                                            case 0:
                                                shareToSession(activity, sessionData);
                                                break;
                                            case 1:
                                                shareToTimeline(activity, timelineData);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        // PopupMenu has to be built and shown on the UI thread; runOnUiThread runs
                        // the block at once when already there and posts it otherwise.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PopupMenu menu = new PopupMenu(activity, anchorView);
                                try {
                                    // Reflection reaches PopupMenu's private mPopup helper and
                                    // calls its setForceShowIcon(true) so the item icons are
                                    // drawn; any failure, such as the field or method being
                                    // absent, is only logged and the menu is shown without icons.
                                    Field[] fields = menu.getClass().getDeclaredFields();
                                    for (Field field : fields) {
                                        if ("mPopup".equals(field.getName())) {
                                            field.setAccessible(true);
                                            Object menuPopupHelper = field.get(menu);
                                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                            setForceIcons.invoke(menuPopupHelper, true);
                                            break;
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ((mode & 1) > 0) {
                                    // Item ids 1 and 2 match the mask bits and are the values
                                    // onMenuItemClick switches on.
                                    MenuItem item = menu.getMenu().add(0, 1, 0, "");
                                    item.setIcon(R.drawable.share_wx);
                                }
                                if ((mode & 2) > 0) {
                                    MenuItem item = menu.getMenu().add(0, 2, 0, "");
                                    item.setIcon(R.drawable.share_wx_moment);
                                }
                                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        switch (menuItem.getItemId()) {
                                            case 1:
                                                shareToSession(activity, sessionData);
                                                break;
                                            case 2:
                                                shareToTimeline(activity, timelineData);
                                                break;
                                            default:
                                                break;
                                        }
                                        // Returning false reports the click as not consumed.
                                        return false;
                                    }
                                });

                                menu.show();
                            }
                        });
                    }
            }
        }
    }

    /**
     * Declared after the methods but read by dispatch and its callbacks; it defaults to 0, so
     * dispatch does nothing until a show method sets it.
     */
    private int mode;

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }
}
