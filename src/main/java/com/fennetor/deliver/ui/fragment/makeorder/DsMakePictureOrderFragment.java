/*
 * Builds a delivery order that carries one item photo. Tapping the picture opens a bottom dialog
 * whose choices come back to onSelectionChanged as intent actions: one closes it, one asks the
 * parent for storage and then camera permission before taking a photo, and one opens the gallery
 * picker. Picker results reach onActivityResult and go to a lazily created TakePicHelper, which
 * posts messages to uploadHandler; a message with what 0 stores the uploaded URL in mPicUrl and
 * shows the image. createOrder adds one item with the sender coordinates, goods name, weight and
 * that URL, and checkOrder refuses the order until a URL and a deliver time exist.
 */
package com.fennetor.deliver.ui.fragment.makeorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.ui.TakePicHelper;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsOrder;
import com.taltalor.imagepicker.ImagePickerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Desc: 物品信息页面
 */
@ContentView(R.layout.fragment_make_picture_order)
public class DsMakePictureOrderFragment extends DsMakeOrderCommonFragment {
    @ViewInject(R.id.ds_make_pic_order_pic_sdv)
    SimpleDraweeView mPicSdv;
    @ViewInject(R.id.ds_make_pic_order_take_pic_tv)
    TextView mTakePicTv;
    /**
     * Dialog from the last selectPic call; each dialog action dismisses it only when it is
     * non-null and still showing, so a late callback after dismissal does nothing.
     */
    private Dialog mSelectPicDia;
    /**
     * Set only by uploadHandler on a what 0 message; it is both the single photo sent in
     * createOrder and the value checkOrder requires, so no order passes until a non-empty url has
     * been reported.
     */
    private String mPicUrl;

    @Event(value = R.id.ds_make_pic_order_pic_sdv)
    private void selectPic(View v) {
        // Passes this fragment, whose onSelectionChanged handles the close, take-photo and gallery
        // actions of the dialog layout.
        mSelectPicDia = DialogController.showNormalDialogFromBottom(getActivity(), new Entry(),
                R.layout.dia_select_pic_type, this);
    }

    /**
     * Created on the first picker result rather than at setup, then reused for later results with
     * the same handler.
     */
    private TakePicHelper mTakePicHelper;
    @Override
    protected Byte getDestPayWay() {
        return (byte) 7;
    }

    @Override
    protected CsOrder createOrder() {
        // Starts from the common order built by the parent and adds the single item this page
        // collects.
        CsOrder createOrderRequest = super.createOrder();

        CsDaisongOrderItem daisongOrderItem = new CsDaisongOrderItem();
        // Without a sender address the item goes out with no destination coordinates instead of
        // failing.
        if (mSenderAddress != null) {
            daisongOrderItem.setDestLatitude(mSenderAddress.getLatitude());
            daisongOrderItem.setDestLongitude(mSenderAddress.getLongitude());
        }
        daisongOrderItem.setProductName(goodsKindsStr);
        daisongOrderItem.setProductWeight((double) goodsWeight);
        // The photo list holds at most one URL; with none set the field is left unset rather than
        // given an empty list.
        if (!TextUtils.isEmpty(mPicUrl)) {
            List<String> picUrls = new ArrayList<>();
            picUrls.add(mPicUrl);
            daisongOrderItem.setPhotoUrls(picUrls);
        }

        List<CsDaisongOrderItem> daisongOrderItems = new ArrayList<>();
        daisongOrderItems.add(daisongOrderItem);
        createOrderRequest.setDaisongOrderItems(daisongOrderItems);
        // checkOrder reads this value back from the request, so an empty mPickTimeStr blocks
        // submission.
        createOrderRequest.setDeliverTime(mPickTimeStr);
        return createOrderRequest;
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean isSelected) {
        super.onSelectionChanged(entry, isSelected);
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.pic.type.dia.close".equals(action)) {
                    if (mSelectPicDia != null && mSelectPicDia.isShowing()) {
                        mSelectPicDia.dismiss();
                    }
                } else if ("com.ds.take.photo".equals(action)) {
                    if (mSelectPicDia != null && mSelectPicDia.isShowing()) {
                        mSelectPicDia.dismiss();
                    }
                    // Starts the permission chain: writeStorageOver, then takeCameraOver, run
                    // before the camera opens.
                    writeStorageInParent();
                } else if ("com.ds.from.gallery".equals(action)) {
                    if (mSelectPicDia != null && mSelectPicDia.isShowing()) {
                        mSelectPicDia.dismiss();
                    }
                    // The gallery path opens the picker with no permission request, unlike the
                    // camera path.
                    ImagePickerFragment.createInstance(this).chooseImageFromGallery(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results of taking a photo or picking one from the gallery
        if (requestCode == 3023 || 3022 == requestCode) {
            if (mTakePicHelper == null) {
                mTakePicHelper = new TakePicHelper(getActivity(), uploadHandler);
            }
            // Other request codes are handled by the parent call above only.
            mTakePicHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Message codes: what 0 carries a Map with "path" and "url" after an upload, 1 shows a failure
     * toast, 2 shows the uploading progress dialog; the progress dialog is hidden first for every
     * message and shown again only for 2.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            hideNewDialogProgress();
            if (msg.what == 0) {
                hideNewDialogProgress();
                try {
                    final Map<String, String> map = (Map<String, String>) msg.obj;
                    String path = map.get("path");
                    mPicUrl = map.get("url");
                    // The local path is preferred for display, falling back to the remote url; its
                    // Fresco cache entry is cleared first so a new image at a reused path is not
                    // served from cache.
                    if (!TextUtils.isEmpty(path)) {
                        FrescoUtil.clearCacheByUrl(path);
                        FrescoUtil.displayImage(path, mPicSdv);
                    } else if (!TextUtils.isEmpty(mPicUrl)) {
                        FrescoUtil.clearCacheByUrl(mPicUrl);
                        FrescoUtil.displayImage(mPicUrl, mPicSdv);
                    }
                    // The take-picture hint is hidden even when neither path nor url was present.
                    mTakePicTv.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (1 == msg.what) {
                hideNewDialogProgress();
                mHelper.showToast(getString(R.string.err_upload_pic_fail));
            } else if (2 == msg.what) {
                showNewDialogProgress(getString(R.string.cap_uploading_pic));
            }
        }
    };


    @Override
    protected boolean checkOrder(CsOrder createOrderRequest) {
        // Parent checks run first; this page then requires a photo before a deliver time, toasting
        // only the first missing value.
        if (super.checkOrder(createOrderRequest)) {
            if (TextUtils.isEmpty(mPicUrl)) {
                mHelper.showToast(getString(R.string.err_pic_null));
            } else if (TextUtils.isEmpty(createOrderRequest.getDeliverTime())) {
                mHelper.showToast(getString(R.string.err_pick_time_null));
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeStorageOver(boolean hasPermissions) {
        // Moves on to the camera permission request whatever hasPermissions says.
        takeCameraInParent();
    }

    @Override
    public void takeCameraOver(boolean hasPermissions) {
        super.takeCameraOver(hasPermissions);
        // The photo is taken only when camera permission was granted; otherwise the flow ends
        // after the parent's handling.
        if(hasPermissions){
            ImagePickerFragment.createInstance(this).takePhoto();
        }
    }
}
