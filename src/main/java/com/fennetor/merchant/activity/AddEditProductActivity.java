/*
 * Runs the screen that creates a product or edits one passed in as JSON: it collects name, price,
 * package fee, stock, unit, category tag, guige entries and one image into a CsProduct. The image
 * comes from the photo picker, from a network image delivered through onEvent, or from the crop
 * flow in onActivityResult. guigeMap stores each option as an offset from the base price, and its
 * rows are rebuilt whenever the price or an entry changes. Saving validates the fields in order
 * and fills the product, then uploadImageAndSave uploads any picked photo on a worker thread and
 * posts to uploadHandler. uploadHandler serializes guigeMap into the attribute string and calls
 * the add or edit web API; any response closes the screen with RESULT_OK.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.finalteam.galleryfinal.GlideImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductManageResponse;
import com.fennetor.v2.activity.ChooseCategoryActivity;
import com.fennetor.v2.activity.NetImgChooseActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.Merchant;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.PhotoPicker;
import cn.finalteam.galleryfinal.EditConfig;
import unnamed.MessageEvent;
import unnamed.DialogUtils;
import unnamed.BitmapUtils;
import unnamed.SessionStore;
import unnamed.OssUploader;
import unnamed.Prefs;
import unnamed.AppUtils;

/**
 * 添加或编辑商品
 */
@ContentView(R.layout.add_product)
public class AddEditProductActivity extends ParentActivity {
    /**
     * These are found with findViewById partway through onCreate rather than injected, so they
     * stay null until those lookups have run.
     */
    private EditText etName, etPrice, etPackageFee, etStock, etDesc;
    @ViewInject(R.id.edit_product_origin_price)
    private EditText etOriginPrice;
    private ImageView imgProduct;
    /**
     * Besides clearing the image, the visibility of this icon is the only signal saveProduct
     * checks to decide whether the product has an image.
     */
    private ImageView ivClose;
    @ViewInject(R.id.ll_product_unit)
    private View llProductUnit;
    @ViewInject(R.id.ll_package_fee)
    private View llPackageFee;
    @ViewInject(R.id.et_product_unit)
    private EditText etProductUnit;
    View popupMask;
    /**
     * Null in add mode until saveProduct creates it. In edit mode it is a Gson copy of the
     * caller's product, and saveProduct writes the form values back into it.
     */
    CsProduct product;
    /**
     * Fixed in onCreate. It picks the title, the visibility of the delete controls, whether the
     * promotion type is written on save, and whether the add or the edit API is called.
     */
    boolean isNewProduct;
    @ViewInject(R.id.tv_category_tip)
    TextView tvCategoryTip;
    @ViewInject(R.id.guige_bg)
    LinearLayout guigeLayout;
    @ViewInject(R.id.tv_zhehou_price)
    TextView tvZhehouPrice;
    @ViewInject(R.id.rl_zhehou_bg)
    View rlZhekouBg;
    @ViewInject(R.id.tv_zhekoulv)
    TextView tvZhekouLv;
    @ViewInject(R.id.ll_ctl_btn_bg)
    private View llCtlBtnBg;
    @ViewInject(R.id.rl_bg)
    private View rlBg;
    /**
     * Looked up in onCreate. Its checked state decides whether priceRate is applied to the
     * discounted-price preview, and whether an edited product is saved with promotion type 0 or
     * -1.
     */
    ToggleButton switchButton;

    String photoPath = null;
    /**
     * 商品价格
     */
    Double price = 0d;
    /**
     * 商品的最大规格数
     */
    private int maxGuige = 5;
    /**
     * 折扣率
     */
    private Float priceRate = 1.0f;

    /**
     * 商品的规格项
     */
    Map<String, Map<String, Double>> guigeMap = new LinkedHashMap<String, Map<String, Double>>();

    private LayoutInflater inflater;
    /**
     * Set only by a network image arriving in onEvent, and cleared when a local photo is picked.
     * When it is non-empty at save time, it becomes both photo URLs of the product.
     */
    String imageUrl = null;

    /**
     * These codes go to PhotoPicker and come back in photoCallback. They are separate from the
     * codes 1, 2, 3, 13 and 14 that onActivityResult handles.
     */
    private final int REQUEST_CAMERA = 1000, REQUEST_ALBUM = 1001, REQUEST_SELECT = 1002;
    /**
     * Caps the gallery at one photo. Only element 0 of selectedPhotos is ever shown or uploaded.
     */
    private int maxPhotoCount = 1;
    /**
     * Created in initGalleryConfig at the end of onCreate and handed to the picker as its
     * preselected list. It is non-empty only while a local photo is waiting to be uploaded.
     */
    private ArrayList<PhotoInfo> selectedPhotos;

    private PhotoPicker.Callback photoCallback = new PhotoPicker.Callback() {
        @Override
        public void onSuccess(int requestCode, List<PhotoInfo> resultList) {
            // For album and camera results, a null or empty list leaves the current photo in
            // place. The REQUEST_SELECT branch replaces the list without that check.
            if (requestCode == REQUEST_ALBUM) {
                if (resultList != null && !resultList.isEmpty()) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(resultList);
                    onPhotoSelected();
                }
            } else if (requestCode == REQUEST_CAMERA) {
                if (resultList != null && !resultList.isEmpty()) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(resultList);
                    onPhotoSelected();
                }
            } else if (requestCode == REQUEST_SELECT) {
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                onPhotoSelected();
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {
            // A picker failure only shows the message and leaves the current selection unchanged.
            mHelper.showToast(errorMsg);
        }
    };

    public static void startForAdd(Activity activity, int requestCode) {
        // No product extra is attached, so onCreate parses a null product and enters add mode.
        activity.startActivityForResult(new Intent(activity, AddEditProductActivity.class), requestCode);
    }

    public static void startForEdit(Fragment fragment, CsProduct product, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddEditProductActivity.class);
        // The product travels as JSON, so the screen edits a deserialized copy. The caller learns
        // of changes only through the RESULT_OK set in onResponse.
        intent.putExtra("KEY_PARAM1", new Gson().toJson(product));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让背景视图先获取焦点
        rlBg.setFocusable(true);
        rlBg.setFocusableInTouchMode(true);
        rlBg.requestFocus();

        Merchant merchant = new Merchant();
        Gson gson = new Gson();
        // Any failure here, such as a missing preference, malformed JSON or a null merchant, is
        // swallowed and leaves priceRate at 1.0, which hides the discount row further down.
        try {
            merchant = gson.fromJson(Prefs.getString("KEY_MERCHANT"), Merchant.class);
            priceRate = merchant.getPriceRate() == null ? 1.0f : merchant.getPriceRate().floatValue();
        } catch (Exception e) {
        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing or unparsable extra yields null, which is what marks add mode.
        product = new Gson().fromJson(mHelper.getParam1(this.getIntent()), CsProduct.class);
        isNewProduct = (null == product);
        setAppBar(isNewProduct ? "添加商品" : "编辑商品", "保存");
        popupMask = findViewById(R.id.popup_mask);

        etName = (EditText) findViewById(R.id.edit_product_name);
        etPrice = (EditText) findViewById(R.id.edit_product_price);
        etPackageFee = (EditText) findViewById(R.id.et_package_fee);
        etStock = (EditText) findViewById(R.id.edit_product_stock);
        etDesc = (EditText) findViewById(R.id.edit_product_desc);

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                String priceStr = et.toString();
                if (TextUtils.isEmpty(priceStr)) {
                    price = 0d;
                } else {
                    // ASCII and full-width commas are stripped so grouped input such as "1,200"
                    // parses. Any other non-numeric text, such as a lone decimal point, counts as 0.
                    priceStr = priceStr.replace(",", "");
                    priceStr = priceStr.replace("，", "");
                    if (!TextUtils.isEmpty(priceStr) && AppUtils.isNumberOrEmpty(priceStr)) {
                        price = Double.valueOf(priceStr);
                    } else {
                        price = 0d;
                    }
                }
                // The rate applies only while the toggle is checked. With the toggle off the
                // preview equals the typed price.
                tvZhehouPrice.setText("¥" + AppUtils.formatDouble(price * (switchButton.isChecked() ? priceRate : 1f)));
                refreshGuigeViews();
            }
        });

        etDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing scroller from taking the gesture so the description can
                // scroll its own text. The parent gets touches back on ACTION_UP, and returning
                // false lets the EditText still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        imgProduct = (ImageView) findViewById(R.id.img_product);
        imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the permission chain in the parent. writeStorageOver then calls
                // takeCameraInParent, and takeCameraOver opens the choice dialog only when isOk is
                // true.
                writeStorageInParent();
            }
        });

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting back the placeholder and hiding the close icon makes saveProduct reject
                // the form as imageless. Clearing selectedPhotos stops any pending upload.
                imgProduct.setImageResource(R.drawable.add_product_img);
                ivClose.setVisibility(View.INVISIBLE);
                selectedPhotos.clear();
            }
        });

        // The discount row is shown only for an existing product when the merchant's rate differs
        // from exactly 1.0.
        if (isNewProduct || priceRate == 1.0f) {
            rlZhekouBg.setVisibility(View.GONE);
        } else {
            rlZhekouBg.setVisibility(View.VISIBLE);
        }
        // In deliver mode the unit row replaces the package-fee row, and saveProduct then requires
        // a unit.
        if (AppUtils.isDeliverType()) {
            llProductUnit.setVisibility(View.VISIBLE);
            llPackageFee.setVisibility(View.GONE);
        } else {
            llProductUnit.setVisibility(View.GONE);
            llPackageFee.setVisibility(View.VISIBLE);
        }
        if (isNewProduct) {
            llCtlBtnBg.setVisibility(View.GONE);
        } else {
            llCtlBtnBg.setVisibility(View.VISIBLE);
        }
        switchButton = (ToggleButton) findViewById(R.id.tb_switch_btn);
        if (null != product) {
            price = product.getPrice();
            tvCategoryTip.setText(product.getTag());
            etName.setText(product.getName());
            // This setText fires the price watcher, which sets price again and refreshes the guige
            // rows. guigeMap is still empty at this point, so the refresh after parsing below is
            // needed.
            etPrice.setText(AppUtils.formatTwoDecimals(product.getPrice() == null ? 0 : product.getPrice()));
            // Promotion type 0 marks a discounted product. The rated preview is written only when
            // realOriginPrice is set and non-zero; otherwise the preview keeps the value the
            // watcher just wrote.
            if (product.getPromotionType().byteValue() == 0) {//有折扣
                if (product.getRealOriginPrice() != null && product.getRealOriginPrice() != 0f) {
                    tvZhehouPrice.setText("¥" + AppUtils.formatDouble(product.getPrice() * priceRate));
                }
            } else {//没有折扣
                tvZhehouPrice.setText("¥" + AppUtils.formatDouble(product.getPrice()));
            }
            if (product.getOriginPrice() != null) {
                etOriginPrice.setText(AppUtils.formatTwoDecimals(product.getOriginPrice()));
            }
            etStock.setText(product.getStock() == null ? "" : product.getStock() + "");
            etDesc.setText(product.getDescription());
            // A null or zero package fee is shown as an empty field, which saveProduct later
            // accepts as no fee.
            etPackageFee.setText(product.getPackageFee() == null || product.getPackageFee() == 0 ? "" : AppUtils.formatTwoDecimals(product.getPackageFee()));

            // The large photo is preferred, then the normal photo, then the placeholder. The close
            // icon's visibility follows, and it is what makes the image count as present on save.
            if (!AppUtils.isBlank(product.getLargePhotoUrl())) {
                AppUtils.displayImage2(product.getLargePhotoUrl(), imgProduct);
                ivClose.setVisibility(View.VISIBLE);
            } else if (!AppUtils.isBlank(product.getPhotoUrl())) {
                AppUtils.displayImage2(product.getPhotoUrl(), imgProduct);
                ivClose.setVisibility(View.VISIBLE);
            } else {
                imgProduct.setImageResource(R.drawable.add_product_img);
                ivClose.setVisibility(View.INVISIBLE);
            }
            // The toggle is set before its listener is attached below, so this initial state does
            // not run the listener.
            if (product.getPromotionType().byteValue() == 0) {//有折扣
                tvZhekouLv.setText("折扣率 " + priceRate);
                tvZhekouLv.setVisibility(View.VISIBLE);
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            if (!TextUtils.isEmpty(product.getUnit())) {
                etProductUnit.setText(product.getUnit());
            }
        } else {
            imgProduct.setImageResource(R.drawable.add_product_img);
            ivClose.setVisibility(View.INVISIBLE);
        }
        if (null != product && null != product.getAttribute()) {
            // Replaces the empty map with the parsed attribute, keeping option offsets relative to
            // the base price.
            guigeMap = parseGuige(product.getAttribute());
        }
        refreshGuigeViews();
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the preview from the current field text with ASCII commas stripped,
                // not from the price field. Each branch writes the preview only when the product
                // has a real origin price (checked) or a price (unchecked).
                if (isChecked) {
                    if (product.getRealOriginPrice() != null) {
                        tvZhehouPrice.setText("¥" + AppUtils.formatDouble(Double.valueOf(etPrice.getText().toString().replace(",", "")) * priceRate));
                    }
                    tvZhekouLv.setText("折扣率 " + priceRate);
                    tvZhekouLv.setVisibility(View.VISIBLE);
                } else {
                    if (product.getPrice() != null)
                        tvZhehouPrice.setText("¥" + AppUtils.formatDouble(Double.valueOf(etPrice.getText().toString().replace(",", ""))));
                    tvZhekouLv.setVisibility(View.GONE);
                }
            }
        });

        // Runs last, so selectedPhotos exists before any picker, close-icon or network-image
        // callback can touch it.
        initGalleryConfig();
    }

    private void refreshGuigeViews() {
        // Rows are rebuilt in the map's insertion order. addGuigeItem stops at maxGuige rows, so
        // any entries past the fifth stay in the map, and are saved, but get no row.
        guigeLayout.removeAllViews();
        for (String key : guigeMap.keySet()) {
            addGuigeItem(key, guigeMap.get(key));
        }
    }

    private void initGalleryConfig() {
        selectedPhotos = new ArrayList<PhotoInfo>();
        ThemeConfig themeConfig = ThemeConfig.a_4;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        GlideImageLoader imageLoader = new GlideImageLoader();
        EditConfig editConfig = new EditConfig(false, true);
        // selectedPhotos has just been created empty, so the picker maximum is maxPhotoCount, that
        // is 1.
        functionConfigBuilder.setMaxSize(maxPhotoCount - selectedPhotos.size());
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setMultiSelect(false);
        functionConfigBuilder.setHideCamera(true);
        functionConfigBuilder.setShowCameraBack(false);
        functionConfigBuilder.setEnableAdjust(false);
        functionConfigBuilder.setForceCrop(true);
        // The crop is square at the screen width; for example, a 1080-pixel-wide display gives a
        // 1080 by 1080 crop.
        int w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        functionConfigBuilder.setCropWidth(w);//1：1裁剪
        functionConfigBuilder.setCropHeight(w);
        functionConfigBuilder.setSelected(selectedPhotos);
        FunctionConfig functionConfig = functionConfigBuilder.build();

        GalleryConfig galleryConfig = new GalleryConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setEditConfig(editConfig)
                .setEnableFloatCamera(false)
                .build();
        // PhotoPicker holds this configuration globally. openAlbum and openCamera depend on it,
        // which is why it is set up during onCreate.
        PhotoPicker.init(galleryConfig);
    }

    /**
     * 弹出选择图片框
     */
    public void showChoosePhotoDialog() {
        DialogUtils.showListDialog(this, "选择图片",
                new String[]{"拍照", "本地相册", "网络图库"}, new DialogUtils.ItemCallback() {
                    @Override
                    public void onItemSelected(int index) {
                        // The index follows the order of the labels: 0 camera, 1 local album, 2
                        // network gallery.
                        if (index == 0) {
                            openCamera();
                        } else if (index == 1) {
                            openAlbum();
                        } else if (index == 2) {
                            chooseNetImage();
                        }
                    }
                });
    }

    /**
     * 选择网络图库图片
     */
    private void chooseNetImage() {
        // Code 6 matches the event code onEvent checks; the chosen image comes back as a
        // MessageEvent rather than through onActivityResult.
        mHelper.startActivityWithInt(NetImgChooseActivity.class, 6);
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);

        if (event.getCode() == 6) {//网络图库选择图片
            // Dropping the local photo makes uploadImageAndSave skip the upload, so the network
            // URL set next is what saveProduct stores.
            if (selectedPhotos != null) {
                selectedPhotos.clear();
            }
            imageUrl = event.getMessage();
            mHelper.loadImage(imgProduct, event.getMessage(), com.lib.ui.R.drawable.ic_launcher);
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到本地相册选择图片
     */
    private void openAlbum() {
        PhotoPicker.openGallery(REQUEST_ALBUM, maxPhotoCount, photoCallback, selectedPhotos);
    }

    /**
     * 跳转到拍照
     */
    private void openCamera() {
        PhotoPicker.openCamera(REQUEST_CAMERA, photoCallback);
    }

    /**
     * 根据选择的图片，赋值对应的变量
     */
    private void onPhotoSelected() {
        // Clearing the network URL lets the local photo, uploaded on save, supply the product's
        // image instead.
        imageUrl = null;
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            mHelper.loadImage(imgProduct, selectedPhotos.get(0).getPhotoPath(), com.lib.ui.R.drawable.ic_launcher);
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加规格
     */
    @Event(R.id.rl_add_guige)
    private void rlAddGuiGeOnClick(View v) {
        // A price must be typed first because guige results are turned into offsets by subtracting
        // the current price. The row count is checked here so the editor is not opened when no
        // more rows can be added.
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            showToast("请先输入价格");
            return;
        } else if (guigeLayout.getChildCount() >= maxGuige) {
            showToast("规格不能超过" + maxGuige + "个");
            return;
        }
        startActivityForResult(new Intent(this, AddGuiGeActivity.class), 14);
    }

    /**
     * 进入规格编辑界面
     *
     * @param guigeValue 当前规格的值
     */
    private void editGuige(String guigeValue) {
        Intent intent = new Intent(this, AddGuiGeActivity.class);
        // Passes the shown label, which carries totals with the 元 suffix. The result returns on
        // code 14 and replaces the entry with the same type name.
        intent.putExtra("GUIGE", guigeValue);
        startActivityForResult(intent, 14);
    }

    /**
     * 逐条添加规格
     */
    public void addGuigeItem(String key, Map<String, Double> valueMap) {
        // Refusing at maxGuige rows means refreshGuigeViews shows at most the first five entries.
        if (guigeLayout.getChildCount() >= maxGuige) {
            showToast("规格不能超过" + maxGuige + "个");
            return;
        }
        final View item = inflater.inflate(R.layout.item_guige, null);

        // The key is recovered from the label text before the first '=', which works because every
        // label starts with key plus '='. The view and the map entry are removed together so the
        // save sees the deletion.
        item.findViewById(R.id.del_guige).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guigeLayout.removeView(item);
                TextView tvType = (TextView) item.findViewById(R.id.tv_guige_label);
                String guigeType = tvType.getText().toString().split("=")[0];
                guigeMap.remove(guigeType);
            }
        });
        TextView tvGuige = ((TextView) item.findViewById(R.id.tv_guige_label));

        String guigeConstant = key + "=";
        String guigeTip = guigeConstant;
        Iterator<String> it = valueMap.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Each option shows offset plus current price. Example: key 杯, options 大 2.0 and 小
            // 0.0, price 10 gives 杯=大:12元,小:10元, with digits as formatDouble prints them.
            guigeTip += next + ":" + AppUtils.formatDouble(valueMap.get(next) + price) + "元,";
        }
        // The trailing comma is trimmed only when at least one option was appended; an empty
        // option map leaves just key=.
        if (guigeTip.length() > guigeConstant.length()) {
            guigeTip = guigeTip.substring(0, guigeTip.length() - 1);
        }
        tvGuige.setText(guigeTip);
        final String guigeValue = guigeTip;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editGuige(guigeValue);
            }
        });
        guigeLayout.addView(item);
    }

    /**
     * 将规格形如粗水晶啤=玻璃杯:0,陶瓷杯:1.5;分量=10个:0,16个:10的结构拆分成Map：
     * 粗水晶啤
     * --玻璃杯:0.0
     * --陶瓷杯:1.5
     * 分量
     * -- 10个:0.0
     * -- 16个:10.0
     */
    protected Map<String, Map<String, Double>> parseGuige(String guiGe) {
        // Entries split on ';', the type name comes before '=', options split on ',', and each
        // option is name:offset. An entry with nothing after '=' is skipped, and a repeated type
        // overwrites the earlier values but keeps its first position. An option without ':' or
        // with a non-numeric offset throws.
        Map<String, Map<String, Double>> valueMap = new LinkedHashMap<String, Map<String, Double>>();
        String[] guiges = guiGe.split(";");
        for (int i = 0; i < guiges.length; i++) {
            String guige = guiges[i];
            String guigeType = guige.split("=")[0];

            if (guige.split("=").length < 2) {
                continue;//不满足规格的字符串，筛掉
            }

            String[] values = guige.split("=")[1].split(",");
            Map<String, Double> valuePrice = new LinkedHashMap<String, Double>();
            for (int j = 0; j < values.length; j++) {
                valuePrice.put(values[j].split(":")[0], Double.parseDouble(values[j].split(":")[1].toString()));
            }
            valueMap.put(guigeType, valuePrice);
        }
        return valueMap;
    }

    /**
     * 商品的分类
     */
    @Event(R.id.rl_category)
    private void categoryOnClick(View v) {
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        // The current tag is passed as the preselection. The result returns on code 13, and an
        // empty category is ignored.
        intent.putExtra("CATEGORY", tvCategoryTip.getText().toString());
        startActivityForResult(intent, 13);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 3 make up the crop flow and run only on RESULT_OK. Codes 13 and 14 are
        // applied whenever extras are returned, whatever the result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 crops the camera capture at tempUri, code 2 crops the picked content URI,
                // and code 3 means the crop has finished writing resultUri.
                case 1:
                    cropImage(tempUri);
                    break;
                case 2:
                    if (data != null) {
                        cropImage(data.getData());
                    }
                    break;
                case 3:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }
        }
        if (requestCode == 13 && data != null && data.getExtras() != null) {
            String category = data.getExtras().getString("PRODUCT_CATEGORY");
            if (!TextUtils.isEmpty(category)) {
                tvCategoryTip.setText(category);
            }
        }
        if (requestCode == 14 && data != null && data.getExtras() != null) {
            String guige = data.getExtras().getString("GUIGE");
            if (!TextUtils.isEmpty(guige) && guige.split("=") != null && guige.split("=").length >= 2) {
                String guigeCategory = guige.split("=")[0];
                String guigeValue = guige.split("=")[1];
                // Removing before putting moves an edited type to the end of the order; a plain
                // put on an existing key would keep its old position.
                if (guigeMap.containsKey(guigeCategory)) {
                    guigeMap.remove(guigeCategory);
                }
                String[] values = guigeValue.split(",");
                Map<String, Double> valuePrice = new LinkedHashMap<String, Double>();
                for (int j = 0; j < values.length; j++) {
                    // Turns shown totals back into offsets: with price 10, 大:12元 is stored as 2.0,
                    // which addGuigeItem shows again as 12.
                    valuePrice.put(values[j].split(":")[0], Double.parseDouble(values[j].split(":")[1].toString().replace("元", "")) - price);
                }
                guigeMap.put(guigeCategory, valuePrice);
                refreshGuigeViews();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fixed file URIs on external storage. The crop flow reads its input from tempUri and writes
     * its output to resultUri.
     */
    private Uri tempUri = Uri.parse("file:///sdcard/product_temp.jpg");
    private Uri resultUri = Uri.parse("file:///sdcard/product_result.jpg");


    /**
     * Asks the system crop activity for a square output at the screen width, written to resultUri
     * as PNG rather than returned as data, and comes back on code 3.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);

        int w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        intent.putExtra("aspectX", w);
        intent.putExtra("aspectY", w);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", w);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, 3);
    }

    private void handleCropResult(Intent data) {
        // The intent data is ignored; the bitmap is decoded from resultUri, which the crop request
        // told the cropper to write.
        if (resultUri != null) {
            Bitmap bitmap = decodeUri(resultUri);
            saveCropped(bitmap);
            imgProduct.setImageBitmap(bitmap);
        }
    }

    private void saveCropped(Bitmap bitmap) {
        // Each crop is saved under a new timestamped name, and the previous file is deleted. On
        // the first crop previousImagePath is null, so new File(null) throws, and
        // deleteImageFile's catch absorbs it.
        imagePath = Prefs.imagesDir + "/" + System.currentTimeMillis() + ".jpg";
        Prefs.saveBitmap(bitmap, imagePath);

        // 删除上张图片
        deleteImageFile(previousImagePath);

        // 记录新图片路径
        previousImagePath = imagePath;

        // 更新商品图片
        imgProduct.setImageBitmap(bitmap);
        ivClose.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the URI cannot be opened or the stream does not decode to a bitmap.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            InputStream ins = getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(ins);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void deleteImageFile(String fileName) {
        try {
            File file = new File(fileName);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String previousImagePath;

    /**
     * Default value that saveCropped overwrites with a timestamped path.
     */
    String imagePath = Prefs.imagesDir + "/product_img.jpg";

    /**
     * 保存商品
     */
    @Event(R.id.ll_app_bar_menu_1)
    private void saveProduct(View v) {
        // Records an analytics event for each save tap, including taps that fail validation.
        MobclickAgent.onEvent(this, "manage_product_save_product");

        // Only ASCII commas are stripped here, so "1,200" is read as 1200.
        String priceStr = etPrice.getText().toString().replace(",", "");
        String packageFeeStr = etPackageFee.getText().toString().replace(",", "");
        final String nameStr = etName.getText().toString();
        final String stockStr = etStock.getText().toString();
        final String descStr = etDesc.getText().toString();

        // The checks run in order and only the first failure is shown. Empty fee and origin-price
        // fields pass the number check. The limits are: price up to 20000, fee up to 10000, stock
        // up to 100000, and the origin price, if given, at least the current price (origin 8 with
        // price 10 is rejected).
        if (ivClose.getVisibility() != View.VISIBLE) {
            mHelper.showToast("商品图片不能为空");
        } else if (AppUtils.isBlank(nameStr)) {
            mHelper.showToast("商品名称不能为空");
        } else if (AppUtils.isBlank(priceStr)) {
            mHelper.showToast("商品价格不能为空");
        } else if (!AppUtils.isNumberOrEmpty(priceStr) || !AppUtils.isNumberOrEmpty(packageFeeStr) || !AppUtils.isNumberOrEmpty(etOriginPrice.getText().toString().replace(",", ""))) {
            mHelper.showToast("请将信息填写完整");
        } else if (Double.valueOf(priceStr) > 20000d) {
            showToast("商品价格不得超过20000元");
        } else if (!TextUtils.isEmpty(packageFeeStr) && Double.valueOf(packageFeeStr) > 10000d) {
            showToast("打包费不得超过10000元");
        } else if (!TextUtils.isEmpty(stockStr) && Integer.parseInt(stockStr) > 100000) {
            showToast("库存不得超过100000个");
        } else if (AppUtils.isDeliverType() && TextUtils.isEmpty(etProductUnit.getText().toString())) {
            showToast("请输入商品计价单位");
        } else if (!TextUtils.isEmpty(etOriginPrice.getText()) && !TextUtils.isEmpty(etPrice.getText()) && Double.valueOf(etOriginPrice.getText().toString().replace(",", "")) < Double.valueOf(etPrice.getText().toString().replace(",", ""))) {
            showToast("商品原价必须大于等于商品现价");
        } else {
            if (isNewProduct) {
                showLoading("正在新建商品");
            } else {
                showLoading("正在编辑商品");
            }
            if (null == product) {
                product = new CsProduct();
            }
            // A network image sets the URLs here. A local photo, if one is selected, overwrites
            // them after a successful upload.
            if (!TextUtils.isEmpty(imageUrl)) {//从网络图库中选择
                product.setLargePhotoUrl(imageUrl);
                product.setPhotoUrl(imageUrl);
            }

            product.setMerchantId(AppUtils.getSession().getMerchantId());
            product.setName(nameStr);
            // The promotion type is written only when editing; new products are saved without
            // setting it.
            if (!isNewProduct) {
                if (switchButton.isChecked()) {
                    product.setPromotionType((byte) 0);
                    tvZhekouLv.setVisibility(View.VISIBLE);
                } else {
                    product.setPromotionType((byte) -1);
                    tvZhekouLv.setVisibility(View.GONE);
                }
            }
            // An empty fee, stock, origin price or unit leaves whatever the product already held,
            // so in edit mode clearing those fields keeps the old values.
            if (!TextUtils.isEmpty(packageFeeStr))
                product.setPackageFee(Double.parseDouble(packageFeeStr));
            product.setPrice(Double.parseDouble(priceStr));
            if (!TextUtils.isEmpty(etOriginPrice.getText())) {
                product.setOriginPrice(Double.valueOf(etOriginPrice.getText().toString().replace(",", "")));
            }
            product.setDescription(descStr);
            if (!TextUtils.isEmpty(stockStr))
                product.setStock(Integer.parseInt(stockStr));
            if (!TextUtils.isEmpty(etProductUnit.getText().toString()))
                product.setUnit(etProductUnit.getText().toString());
            product.setTag(tvCategoryTip.getText().toString());

            uploadImageAndSave();
        }
    }

    /**
     * Built with no explicit looper, so it runs on the thread that creates the activity. The
     * upload thread uses it to get back to the UI: what 1 shows the retry dialog, what 0 finishes
     * the save.
     */
    private Handler uploadHandler = new Handler() {//上传图片到ALI的handler
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    new AlertDialog.Builder(AddEditProductActivity.this).setTitle("提示").setMessage("是不是网络出问题？图片上传失败了，再试试呗～")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retrying repeats the whole upload with the same selected
                                    // photo; the product fields were already filled before the
                                    // first attempt.
                                    uploadImageAndSave();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                    break;
                case 0:
                    Log.e("TAG", "uploadImg suc");
                    // Builds the attribute string in the format parseGuige reads. Example:
                    // {杯:{大:2.0,小:0.0}} becomes 杯=大:2.0,小:0.0,; then 杯=大:2.0,小:0.0; then the last
                    // ';' is dropped. An empty map gives "". A type with no options ends as 杯=,
                    // which parseGuige skips.
                    String attributeArrgStr = "";
                    for (String key : guigeMap.keySet()) {
                        attributeArrgStr += key + "=";
                        for (String keyGuige : guigeMap.get(key).keySet()) {
                            attributeArrgStr += keyGuige + ":" + String.valueOf(guigeMap.get(key).get(keyGuige)) + ",";
                        }
                        attributeArrgStr += ";";
                    }
                    attributeArrgStr = attributeArrgStr.replace(",;", ";");
                    attributeArrgStr = attributeArrgStr.length() > 0 ? attributeArrgStr.substring(0, attributeArrgStr.length() - 1) : attributeArrgStr;
                    product.setAttribute(attributeArrgStr);
                    // The reply comes back through onResponse or onError, both of which dismiss
                    // the loading dialog.
                    if (isNewProduct) {
                        mWebApi.addProduct(SessionStore.getMerchant().getId(), product);
                    } else {
                        mWebApi.editProduct(SessionStore.getMerchant().getId(), product);
                    }
                    break;
            }
        }
    };

    private void uploadImageAndSave() {
        // Uploads only when a local photo is selected; otherwise the save goes ahead at once with
        // the product's existing or network URLs.
        if (null != selectedPhotos && !selectedPhotos.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    Log.e("TAG", "上传图片到ALI：" + selectedPhotos.get(0).getPhotoPath());
                    File file = new File(selectedPhotos.get(0).getPhotoPath());
                    try {
                        byte[] imageByte = BitmapUtils.compressImage(selectedPhotos.get(0).getPhotoPath());
                        // The object key is the merchant id plus the current time; for example
                        // merchant 42 gives mht/42/<millis>.jpg. The product URL is this key
                        // behind a fixed host prefix.
                        String filePath = "mht/" + AppUtils.getSession().getMerchantId() + "/" + System.currentTimeMillis() + ".jpg";
                        if (!OssUploader.upload(imageByte, filePath, "AD")) {
                            // A false return or any exception posts 1 and returns early, so the
                            // product is not saved until the retry succeeds.
                            uploadHandler.sendEmptyMessage(1);
                            return;
                        } else {
                            String imagePath = "http://images.example/" + filePath;
                            product.setLargePhotoUrl(imagePath);
                            product.setPhotoUrl(imagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadHandler.sendEmptyMessage(1);
                        return;
                    }
                    uploadHandler.sendEmptyMessage(0);
                }
            }.start();

        } else {
            uploadHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 删除商品
     */
    @Event(R.id.btn_del_product)
    private void leftBtnOnClick(View v) {
        // Deletion runs only after confirmation; its reply goes through onResponse, which closes
        // the screen like a save does.
        DialogUtils.showConfirmDialog(this, "您确定要删除此商品吗?", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading("正在删除商品");
                mWebApi.deleteProduct(SessionStore.getMerchant().getId(), product);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Event(R.id.btn_top)
    private void rightBtnOnClick(View v) {

    }

    @Override
    public void onResponse(int requestCode, Object resp) {
        // Every successful reply, whether add, edit or delete, ends the screen with RESULT_OK so
        // the caller can reload.
        super.onResponse(requestCode, resp);
        dismissLoading();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(int requestCode, Object repObj) {
        // Only codes 6, 7 and 8 show the server's message, and only when it is non-empty. Any
        // error leaves the screen open so the merchant can try again.
        super.onResponse(requestCode, repObj);
        dismissLoading();

        CsProductManageResponse resp = (CsProductManageResponse) repObj;
        if (requestCode == 7) {
            if (resp != null && !TextUtils.isEmpty(resp.getErrorMessage()))
                showToast(resp.getErrorMessage());
        } else if (requestCode == 6) {
            if (resp != null && !TextUtils.isEmpty(resp.getErrorMessage()))
                showToast(resp.getErrorMessage());
        } else if (requestCode == 8) {
            if (resp != null && !TextUtils.isEmpty(resp.getErrorMessage()))
                showToast(resp.getErrorMessage());
        }
    }

    @Override
    public void writeStorageOver(boolean isOk) {
        // The camera step is requested whatever the storage result; only takeCameraOver's result
        // decides whether the dialog appears.
        takeCameraInParent();
    }

    @Override
    public void takeCameraOver(boolean isOk) {
        super.takeCameraOver(isOk);
        // The image source dialog appears only when the camera step reports success.
        if (isOk) {
            showChoosePhotoDialog();
        }
    }

}
