/*
 * Lets a merchant view and edit their store profile, then save it to the server. onCreate binds
 * the views and requests the merchant, and the get response (type 10) stores the service-time
 * options and fills the form through populateMerchant, which keeps the loaded values as a
 * baseline. Sub-editors report back through onActivityResult or EventBus events. These store
 * pending new* values, mark rows with "有新编辑" and set the modified flag that back navigation
 * checks. Saving validates the form, then runs UploadPhotoTask, whose completion calls
 * submitMerchant; the update response (type 9) promotes the pending values to the baseline and
 * clears the flag.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.protocol.CsMerchantUpdateResponse;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.ServiceSubCategoryChooseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.EventBusUtil;
import unnamed.OssUploader;
import unnamed.MessageEvent;
import unnamed.SessionStore;
import unnamed.Prefs;
import unnamed.StringUtil;

/**
 * Views reach this class in three ways: ViewInject fields and Event handlers through the xutils
 * annotations, Bind fields and OnClick methods through ButterKnife in onCreate, and the rest
 * through findViewById.
 */
@ContentView(R.layout.edit_merchant_info)
public class EditMerchantInfoActivity extends ParentActivity {


    @ViewInject(R.id.tv_available_date)
    private TextView tvAvailableDate;
    private TextView tvMerchantAddress;
    private EditText etMerchantDetailAddress;
    @ViewInject(R.id.tv_merchant_category)
    private TextView tvMerchantCategory;
    @ViewInject(R.id.tv_merchant_sub_category)
    private TextView tvMerchantSubCategory;
    /**
     * Options from the get response, each in the form "key:label", for example "2:label". The key
     * is parsed as a Byte and sent as promptDelivery, and the label is what the tip and the picker
     * show. The field stays null until the get response arrives.
     */
    private ArrayList<String> serviceTimes;
    private String intentMessage;
    private TextView tvMerchantDescTip;
    @ViewInject(R.id.rl_quality_rate)
    private View rlQualityRate;
    @ViewInject(R.id.tv_quality_rate)
    private TextView tvQualityRate;
    @ViewInject(R.id.rl_complete_rate)
    private View rlCompleteRate;
    @ViewInject(R.id.tv_complete_rate)
    private TextView tvCompleteRate;
    @ViewInject(R.id.tv_service_distance_tip)
    private TextView tvServiceDistanceTip;
    @ViewInject(R.id.et_deliver_fee)
    private EditText etDeliverFee;
    @ViewInject(R.id.rl_deliver_fee)
    private RelativeLayout rlDeliverFee;
    @ViewInject(R.id.tv_service_time_tip)
    private TextView tvServiceTimeTip;

    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 经度
     */
    private Double longitude;

    /**
     * Path of an image picked but not yet uploaded; a non-empty value means saving must upload it
     * first. It is cleared after a successful upload and after a successful update.
     */
    private String localImgPath;
    /**
     * Remote URL sent as photoPath. It is null when the server returned none or returned its
     * placeholder image.
     */
    private String imgUrl;
    private List<String> manjianActivities;
    /**
     * Each plain/new pair follows one rule: the plain field holds the loaded or last saved value,
     * and the new* field holds an unsaved edit. submitMerchant sends only the new* value, so an
     * unedited description, notice, time or date goes out as null.
     */
    private String description;
    private String newDescription;
    private String availableTime;
    private String newAvailableTime;
    private String availableDate;
    private String newAvailableDate;
    private String notice;
    private String newNotice;
    @Bind(R.id.tv_merchant_tel)
    TextView tvMerchantTel;
    private EditText etOrderMoney;
    private EditText etMerchantName;
    private EditText etMerchantTel;
    private TextView tvMerchantAreaAndCity;
    private TextView tvMerchantAreaAndCityChoose;
    /**
     * These resolve to 101 through 106 and are matched in onActivityResult.
     * requestCodeAvailableTime has a case there, but availableTimeOnClick starts its editor
     * without a request code.
     */
    private final int requestCodeBase = 100;
    private final int requestCodeDesc = requestCodeBase + 1;
    private final int requestCodeImg = requestCodeBase + 2;
    private final int requestCodeLocation = requestCodeBase + 3;
    private final int requestCodeNotice = requestCodeBase + 4;
    private final int requestCodeAvailableTime = requestCodeBase + 5;
    private final int requestCodeManjian = requestCodeBase + 6;
    /**
     * Activities joined by ';' with no trailing separator; the list [a, b] becomes "a;b". null
     * means none were loaded or edited, and submitMerchant then sends null instead of an empty
     * list.
     */
    private String manjianText = null;
    @Bind(R.id.tv_account_label)
    TextView tvAccountLabel;

    /**
     * city and county come from the loaded merchant and are sent back unchanged. city is also
     * handed to the location search.
     */
    private String city;
    private String county;
    private TextView tvMerchantManjianTip;
    @Bind(R.id.rl_merchant_rate)
    View rlMerchantRate;
    private TextView tvMerchantImgTip;
    @Bind(R.id.tv_merchant_rate)
    TextView tvMerchantRate;
    @Bind(R.id.tv_available_time_tip)
    TextView tvAvailableTimeTip;
    @Bind(R.id.tv_merchant_notice_tip)
    TextView tvMerchantNoticeTip;

    private String[] provinces = {"上海", "北京", "广州", "杭州"};

    /**
     * Comma-separated tags taken from the session merchant. They are the chooser's starting
     * selection when nothing was picked, and they are the baseline that event code 3 compares
     * against.
     */
    private String defaultTag;
    private String selectedTag;

    private String[][] districts = {
            {"黄浦区", "卢湾区", "徐汇区", "长宁区", "静安区", "普陀区", "闸北区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区",
                    "浦东新区", "金山区", "松江区", "青浦区", "南汇区", "奉贤区", "崇明县"},
            {"东城区", "西城区", "崇文区", "宣武区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区",
                    "顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云县", "延庆县"},
            {"荔湾区", "越秀区", "海珠区", "天河区", "白云区", "黄埔区", "番禺区", "花都区", "南沙区", "萝岗区", "增城市", "从化市"},
            {"上城区", "下城区", "江干区", "拱墅区", "西湖区", "滨江区", "萧山区", "余杭区", "桐庐县", "淳安县", "建德市", "富阳市",
                    "临安市"},
    };

    /**
     * Set by any edit and cleared only by a successful update. When it is true, leaving the screen
     * asks for confirmation first.
     */
    private boolean modified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
        // Must run before the label setup below, which writes to the ButterKnife fields
        // tvMerchantTel and tvAccountLabel.
        ButterKnife.bind(this);
        setAppBar("编辑商家信息", "保存");

        // Kept until onDestroy, which posts it back as an event with code 1000.
        intentMessage = getIntent().getStringExtra("KEY_INTENT_MSG");
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);

        etMerchantName = (EditText) findViewById(R.id.et_merchant_name);
        // Typing in the name, phone or detail-address field marks the form modified. Order money
        // and deliver fee are not watched.
        etMerchantName.addTextChangedListener(textWatcher);
        etMerchantTel = (EditText) findViewById(R.id.et_merchant_tel);
        etMerchantTel.addTextChangedListener(textWatcher);
        etOrderMoney = (EditText) findViewById(R.id.et_order_money);
        tvMerchantAreaAndCity = (TextView) findViewById(R.id.tv_merchant_area_and_city);
        tvMerchantAreaAndCityChoose = (TextView) findViewById(R.id.tv_merchant_area_and_city_choose);
        tvMerchantAddress = (TextView) findViewById(R.id.tv_merchant_address);
        etMerchantDetailAddress = (EditText) findViewById(R.id.et_merchant_detail_address);
        etMerchantDetailAddress.addTextChangedListener(textWatcher);

        tvMerchantDescTip = (TextView) findViewById(R.id.tv_merchant_desc_tip);
        tvMerchantManjianTip = (TextView) findViewById(R.id.tv_merchant_manjian_tip);
        tvMerchantImgTip = (TextView) findViewById(R.id.tv_merchant_img_tip);

        // Hiding the row leaves any loaded deliver fee in the field, and submitMerchant still
        // sends it.
        if (!AppUtils.isDeliverType()) {
            rlDeliverFee.setVisibility(View.GONE);
        }

        findViewById(R.id.rl_merchant_desc).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(EditMerchantInfoActivity.this,
                                EditMerchantDescActivity.class);
                        // The editor opens with the unsaved edit if there is one, otherwise with
                        // the loaded description; its result returns under requestCodeDesc.
                        intent.putExtra("MERCHANT_DESC", (newDescription == null || newDescription.equals("")) ? description : newDescription);
                        startActivityForResult(intent, requestCodeDesc);
                    }
                });
        findViewById(R.id.rl_merchant_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditMerchantInfoActivity.this,
                        EditMerchantImgActivity.class);
                // Both the pending local path and the current URL are passed, so the image editor
                // can show either one.
                intent.putExtra("MERCHANT_LOCAL_IMG", localImgPath);
                intent.putExtra("MERCHANT_IMG", imgUrl);
                startActivityForResult(intent, requestCodeImg);
            }
        });
        findViewById(R.id.rl_merchant_manjian).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditMerchantInfoActivity.this,
                        EditMerchantManJianActivity.class);
                intent.putExtra("MERCHANT_MANJIAN", manjianText);
                startActivityForResult(intent, requestCodeManjian);
            }
        });
        findViewById(R.id.rl_deliver_city);

        findViewById(R.id.rl_merchant_loc).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        // The chosen address and coordinates come back under requestCodeLocation.
                        CommunitySearchActivity.start(EditMerchantInfoActivity.this, requestCodeLocation, city);
                    }
                });
        // Merchant type 13 gets the alternative phone and image labels; every other value gets the
        // default labels.
        if (Prefs.getInt("MERCHANT_TYPE") == 13) {
            tvMerchantTel.setText("厨房电话＊");
            tvAccountLabel.setText("拿手菜图片＊");
        } else {
            tvMerchantTel.setText("商家电话＊");
            tvAccountLabel.setText("商家图片＊");
        }

        // Requires a merchant in the session; its tag becomes the sub-category baseline before the
        // server reply arrives.
        defaultTag = SessionStore.getMerchant().getTag();

        showLoading("正在获取商家信息");
        // The reply arrives in onResponse with type 10, or in onError.
        mWebApi.requestMerchant();
    }

    @Event(R.id.rl_merchant_sub_category)
    private void merchantSubCategoryLlOnClick(View v) {
        // The chooser's selection comes back as EventBus event code 3, not through
        // onActivityResult.
        String merchantTag = TextUtils.isEmpty(selectedTag) ? defaultTag : selectedTag;
        mHelper.startActivityWithParam(ServiceSubCategoryChooseActivity.class, merchantTag);
    }

    @Event(R.id.ll_app_bar_back)
    private void llAppBarBackOnClick(View v) {
        // With unsaved edits the user must confirm before the screen is finished through the
        // activity stack.
        if (modified) {
            DialogUtils.showConfirmDialog(this, "提示", "您确定要放弃此次编辑?", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityStack.getInstance().finishActivity(EditMerchantInfoActivity.class);
                }
            }, new DialogInterface.OnClickListener() {
                // The cancel handler does nothing, so the screen stays open with its edits.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            ActivityStack.getInstance().finishActivity(EditMerchantInfoActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation as the app bar back button.
        llAppBarBackOnClick(null);
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View v) {
        MobclickAgent.onEvent(this, "edit_merchant_info_save");

        // Checks run in order, and the first failure shows one toast and stops. The image check
        // passes with either a URL or a pending local path. The service-time check passes if a
        // time was picked in this session or the session merchant already has a promptDelivery.
        if (etMerchantName.getText().toString() == null
                || etMerchantName.getText().toString().equals("")) {
            mHelper.showToast("商家名不能为空");
        } else if (etMerchantTel.getText().toString() == null
                || etMerchantTel.getText().toString().equals("")) {
            mHelper.showToast("联系电话不能为空");
        } else if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(localImgPath)) {
            mHelper.showToast("商家图片不能为空");
        } else if (selectedServiceTimeIndex < 0 && SessionStore.getMerchant().getPromptDelivery() == null) {
            mHelper.showToast("请选择最快服务时间");
        } else {
            // Zero counts as unset, because a location result without coordinates yields 0.0. For
            // example, if no location was picked and latitude is null, the session merchant's
            // latitude is used.
            if ((latitude == null || latitude == 0) && SessionStore.getMerchant() != null) {
                latitude = SessionStore.getMerchant().getLatitude();
            }
            if ((longitude == null || longitude == 0) && SessionStore.getMerchant() != null) {
                longitude = SessionStore.getMerchant().getLongitude();
            }

            if (latitude == null || latitude == 0 || longitude == null || longitude == 0 || TextUtils.isEmpty(tvMerchantAddress.getText().toString())) {
                mHelper.showToast("请选择商家地址");
            } else {
                // Every save goes through the upload task, even with no new image, because
                // submission happens in the task's completion.
                uploadPhoto();
            }
        }
    }

    private void uploadPhoto() {
        byte[] imageBytes = AppUtils.readFileBytes(localImgPath);
        String fileName = localImgPath;

        UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(this, imageBytes, fileName);
        uploadPhotoTask.execute();
    }

    /**
     * Reads and writes the activity's imgUrl and localImgPath directly. The result map carries one
     * entry, "URL", holding imgUrl after the attempt.
     */
    class UploadPhotoTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private final String logTag = "UploadPhotoTask";
        private Activity activity = null;
        byte[] imageBytes;
        String localPath;

        public UploadPhotoTask(Activity activity, byte[] imageBytes, String localPath) {
            this.activity = activity;
            this.imageBytes = imageBytes;
            this.localPath = localPath;
        }

        @Override
        protected void onPreExecute() {
            showLoading("上传图片中");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // A null array, or one of 1000 bytes or fewer, is not uploaded, and the current imgUrl
            // is returned unchanged. The object key is built from the merchant id and the current
            // milliseconds; merchant 42 gives "mht/42/<millis>.jpg".
            if ((imageBytes != null) && (imageBytes.length > 1000)) {
                String fileName = "mht/" + AppUtils.getSession().getMerchantId() + "/"
                        + System.currentTimeMillis() + ".jpg";
                boolean uploadResult = OssUploader.upload(imageBytes, fileName, "AD");
                if (uploadResult) {
                    String url = "http://ad-bucket.oss.example/" + fileName;
                    imgUrl = url;
                    // Clearing localImgPath only on success is what lets onUploadResult tell a
                    // failed upload from a successful one.
                    deleteLocalFile(localImgPath);
                    localImgPath = null;
                }

            }

            // The map is returned on failure too, still holding the previous imgUrl.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("URL", imgUrl);
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onUploadResult(result);
        }

        /**
         * The merchant is not submitted when the picked image was uploaded and failed, so it stays
         * pending for a retry. A non-empty URL in the result overrides imgUrl.
         */
        protected void onUploadResult(Map<String, Object> result) {
            dismissLoading();
            if (!TextUtils.isEmpty(localImgPath) && imageBytes != null && imageBytes.length > 1000) {
                mHelper.showToast("图片上传失败");
                return;
            }
            if (result == null) {
                submitMerchant();
            } else {
                String url = (String) result.get("URL");
                Log.d(logTag, "upload img result url = " + url);
                if (url != null && !url.equals("")) {
                    imgUrl = url;
                }
                submitMerchant();
            }
        }
    }

    @OnClick(R.id.rl_available_time)
    public void availableTimeOnClick() {
        // Each value falls back to the loaded one when there is no non-empty edit. The editor's
        // answer returns as EventBus event code 2.
        String time = (newAvailableTime == null || newAvailableTime
                .equals("")) ? availableTime : newAvailableTime;
        String date = (newAvailableDate == null || newAvailableDate
                .equals("")) ? availableDate : newAvailableDate;
        mHelper.startActivityWithParams(EditAvailableTimeActivity.class, time, date);
    }

    @OnClick(R.id.rl_merchant_notice)
    public void merchantNoticeOnClick() {
        Intent intent = new Intent(EditMerchantInfoActivity.this, EditMerchantNoticeActivity.class);
        // The notice editor receives the unsaved edit if there is one, otherwise the loaded
        // notice; its result returns under requestCodeNotice.
        intent.putExtra("MERCHANT_NOTICE", (newNotice == null || newNotice
                .equals("")) ? notice : newNotice);
        startActivityForResult(intent, requestCodeNotice);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes at once, without the modified confirmation that the back
            // button shows.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            modified = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Builds "city/area" when both are present, just the city or just the area when only one is,
     * and "" when neither is. For example, city A and area B give "A/B". The text is written to
     * tvMerchantAreaAndCityChoose.
     */
    private void showAreaCity(String area, String city, TextView tvAreaAndCity) {
        String city_area = "";
        city_area = TextUtils.isEmpty(area) ? "" : area;
        if (!TextUtils.isEmpty(city) && !(TextUtils.isEmpty(area))) {
            city_area = city + "/" + city_area;
        }
        if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
            city_area = city;
        }
        tvMerchantAreaAndCityChoose.setText(city_area);
    }

    private void populateMerchant(CsMerchant merchant) {
        etMerchantName.setText(merchant.getName());
        // A null play price shows as an empty field, which submitMerchant then sends as null.
        etOrderMoney.setText(merchant.getPlayPrice() == null ? "" : merchant.getPlayPrice() + "");
        etMerchantTel.setText(merchant.getPhoneNumber());
        description = merchant.getDescription();
        manjianActivities = merchant.getManjianActivities();
        // The list [a, b] is appended as "a;b;" and then loses its last character below, giving
        // "a;b". An empty or null list leaves manjianText as it was.
        if (manjianActivities != null && merchant.getManjianActivities().size() > 0) {
            tvMerchantManjianTip.setText("已完成");
            StringBuffer sb = new StringBuffer();
            for (String s : merchant.getManjianActivities()) {
                sb.append(s + ";");
            }
            manjianText = sb.toString();
        } else {
            tvMerchantManjianTip.setText("未设置");
        }
        if (!TextUtils.isEmpty(manjianText)) {
            manjianText = manjianText.substring(0, manjianText.length() - 1);
        }
        Log.d("TAG", "mMerchantManJian = " + manjianText);
        tvMerchantAddress.setText(merchant.getAddress());
        if (merchant.getDescription() != null && !merchant.getDescription().equals("")) {
            tvMerchantDescTip.setText("已完成");
        }
        notice = merchant.getNotice();
        if (merchant.getNotice() != null && !merchant.getNotice().equals("")) {
            tvMerchantNoticeTip.setText("已完成");
        }
        imgUrl = merchant.getPhotoPath();
        // the server's placeholder image counts as no image
        if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("http://image.merchant.example/@!square-small")) {
            imgUrl = null;
        } else {
            tvMerchantImgTip.setText("已完成");
        }
        Log.d("mMerchantImgUrl", "mMerchantImgUrl = " + imgUrl);

        etMerchantDetailAddress.setText(merchant.getDetailAddress());

        // Stored so that submitMerchant can send them back and the location search can use the
        // city.
        city = merchant.getCity();
        county = merchant.getCounty();

        showAreaCity(county, city, tvMerchantAreaAndCity);
        availableTime = merchant.getAvailableTime();
        // The tip shows the raw loaded time string; a null time leaves the tip as it is.
        if (availableTime != null) {
            tvAvailableTimeTip.setText(availableTime);
        }
        availableDate = merchant.getAvailableDate();
        // A null date is shown as all seven days.
        showAvailableDate(availableDate);

        if (merchant.getPriceRate() != null) {
            // The rate is scaled to percent and truncated, not rounded: 0.956 becomes 95.6, then
            // 95, shown as "95%". A null rate hides its row.
            Float rate = merchant.getPriceRate() * 100;
            Integer rateI = rate.intValue();
            tvMerchantRate.setText(rateI + "%");
            rlMerchantRate.setVisibility(View.VISIBLE);
        } else {
            rlMerchantRate.setVisibility(View.GONE);
        }

        if (merchant.getQualityRate() != null) {
            Float rate = merchant.getQualityRate() * 100;
            Integer rateI = rate.intValue();
            tvQualityRate.setText(rateI + "%");
            rlQualityRate.setVisibility(View.VISIBLE);
        } else {
            rlQualityRate.setVisibility(View.GONE);
        }
        if (merchant.getCompleteRate() != null) {
            Float rate = merchant.getCompleteRate() * 100;
            Integer rateI = rate.intValue();
            tvCompleteRate.setText(rateI + "%");
            rlCompleteRate.setVisibility(View.VISIBLE);
        } else {
            rlCompleteRate.setVisibility(View.GONE);
        }

        if (merchant.getCategory() != null && !TextUtils.isEmpty(merchant.getCategory().getTag())) {
            tvMerchantCategory.setText(merchant.getCategory().getTag());
        }

        if (!TextUtils.isEmpty(merchant.getTag())) {
            // Comma-separated tags are shown with "、" between them, so "a,b" becomes "a、b".
            tvMerchantSubCategory.setText(merchant.getTag().replace(",", "、"));
        }

        if (merchant.getDeliverFee() != null) {
            etDeliverFee.setText(merchant.getDeliverFee() + "");
        }

        if (merchant.getVisibleDistance() != null) {
            // The distance is shown with the "公里" suffix; submitMerchant strips that suffix before
            // parsing the number back.
            tvServiceDistanceTip.setText(merchant.getVisibleDistance() + "公里");
        }

        // Needs serviceTimes, which onResponse sets before calling here. The label of every entry
        // whose key equals promptDelivery is written, so the last match wins.
        if (merchant.getPromptDelivery() != null && serviceTimes != null) {
            for (int i = 0; i < serviceTimes.size(); i++) {
                if (Byte.valueOf(serviceTimes.get(i).split(":")[0]) == merchant.getPromptDelivery()) {
                    tvServiceTimeTip.setText(serviceTimes.get(i).split(":")[1]);
                }
            }
        }
    }

    @Override
    public void onResponse(int type, Object obj) {
        super.onResponse(type, obj);
        dismissLoading();
        // Type 9 is the update reply and type 10 the get reply, as the casts show.
        if (type == 9) {
            modified = false;
            CsMerchantUpdateResponse response = (CsMerchantUpdateResponse) obj;
            if (response != null && response.getMerchant() != null) {
                // The session copy is refreshed from the server reply so that later fallbacks,
                // such as coordinates and promptDelivery, read saved values.
                SessionStore.saveMerchant(response.getMerchant());
            }
            dismissLoading();
            Toast.makeText(this, "更新成功", Toast.LENGTH_LONG).show();

            // Non-empty edits become the new baseline, and the rows are marked "已完成" when they now
            // have content.
            if (!TextUtils.isEmpty(newDescription)) {
                description = newDescription;
            }
            if (!TextUtils.isEmpty(description)) {
                tvMerchantDescTip.setText("已完成");
            }
            if (!TextUtils.isEmpty(newNotice)) {
                notice = newNotice;
            }
            if (!TextUtils.isEmpty(notice)) {
                tvMerchantNoticeTip.setText("已完成");
            }
            if (!TextUtils.isEmpty(manjianText)) {
                tvMerchantManjianTip.setText("已完成");
            } else {
                tvMerchantManjianTip.setText("未设置");
            }
            // A saved sub-category becomes the new baseline, so a later pick of the same tags is
            // not flagged as an edit.
            if (!TextUtils.isEmpty(selectedTag)) {
                defaultTag = selectedTag;
                tvMerchantSubCategory.setText(defaultTag.replace(",", "、"));
            }
            // newDescription, newAvailableTime and newAvailableDate are cleared after saving.
            // newNotice and selectedTag are kept, so the next save sends them again.
            newDescription = null;
            if (!TextUtils.isEmpty(imgUrl)) {
                tvMerchantImgTip.setText("已完成");
            }
            localImgPath = null;
            if (!TextUtils.isEmpty(newAvailableTime)) {
                availableTime = newAvailableTime;
                tvAvailableTimeTip.setText(newAvailableTime);
            }

            // availableDate takes newAvailableDate only when a date was edited, so the loaded
            // days stay shown otherwise.
            if (newAvailableDate != null) {
                availableDate = newAvailableDate;
            }
            showAvailableDate(availableDate);

            newAvailableTime = null;
            newAvailableDate = null;
        } else if (type == 10) {
            dismissLoading();
            CsMerchantGetResponse response = (CsMerchantGetResponse) obj;
            if (response != null && response.getMerchant() != null) {
                SessionStore.saveMerchant(response.getMerchant());
            }
            if (response != null && response.getServiceTimes() != null) {
                // serviceTimes is only replaced when the reply has some, and it must be set before
                // populateMerchant, which matches promptDelivery against it.
                serviceTimes = response.getServiceTimes();
            }
            if (response != null && response.getMerchant() != null) {
                populateMerchant(response.getMerchant());
            }
        }
    }

    private void showAvailableDate(String date) {
        // date is a comma list of day numbers 1 to 7, and each number indexes this array minus
        // one. "1,3,7" gives Monday, Wednesday and Sunday, each followed by "、". A number outside
        // 1 to 7, or a non-number, throws. null means every day, and an empty string hides the
        // view.
        String[] dateValueArray = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String availableDateWeekDate;
        if (date == null) {
            date = "1,2,3,4,5,6,7";
        }

        if (!TextUtils.isEmpty(date)) {
            availableDateWeekDate = "";
            for (int i = 0; i < date.split(",").length; i++) {
                int index = Integer.valueOf(date.split(",")[i]);
                availableDateWeekDate = availableDateWeekDate + dateValueArray[index - 1] + "、";
            }
            // StringUtil.trimLastChar removes the trailing separator; if it returns null, the view
            // is hidden.
            if (StringUtil.trimLastChar(availableDateWeekDate) != null) {
                tvAvailableDate.setVisibility(View.VISIBLE);
                tvAvailableDate.setText(StringUtil.trimLastChar(availableDateWeekDate));
            } else {
                tvAvailableDate.setVisibility(View.GONE);
            }
        } else {
            tvAvailableDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int type, Object obj) {
        super.onError(type, obj);
        // The loading indicator is dismissed for any failed request, but a toast appears only when
        // the get request (type 10) fails.
        dismissLoading();
        if (type != 9 && type == 10) {
            showToast("获取商家信息失败");
        }
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        // Code 2 carries the time in the message and the day list in the data. A non-empty value
        // is stored as pending, and it is flagged as an edit only when it differs from the
        // baseline, where null counts as "".
        if (event.getCode() == 2) {
            String time = event.getMessage();
            String date = (String) event.getData();
            if (!TextUtils.isEmpty(time)) {
                newAvailableTime = time;
                if (newAvailableTime != null) {
                    if (!newAvailableTime.equals((availableTime == null) ? "" : availableTime)) {
                        tvAvailableTimeTip.setText("有新编辑");
                        modified = true;
                    } else {
                        tvAvailableTimeTip.setText(availableTime);
                    }
                }
            }

            if (!TextUtils.isEmpty(date)) {
                newAvailableDate = date;
                if (newAvailableDate != null) {
                    if (!newAvailableDate.equals((availableDate == null) ? "" : availableDate)) {
                        tvAvailableTimeTip.setText("有新编辑");
                        showAvailableDate(newAvailableDate);
                        modified = true;
                    } else {
                        showAvailableDate(availableDate);
                    }
                }
            } else {
                // An empty or null date is still stored. null shows all days and leaves
                // availableDate unchanged on save, while "" hides the date view.
                newAvailableDate = date;
                showAvailableDate(newAvailableDate);
            }

        } else if (event.getCode() == 3) {
            // Code 3 carries the comma-separated tags chosen in the sub-category screen.
            String tag = event.getMessage();
            if (!TextUtils.isEmpty(tag)) {
                selectedTag = tag;
                // Without a baseline tag, the selection is shown directly and the form is not
                // marked modified.
                if (defaultTag != null && !selectedTag.equals(defaultTag)) {
                    tvMerchantSubCategory.setText("有新编辑");
                    modified = true;
                } else {
                    tvMerchantSubCategory.setText(selectedTag.replace(",", "、"));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        Log.d("onActivityResult", "requestCode = " + requestCode);

        // A result without data, such as an editor closed without answering, changes nothing.
        if (datas == null) {
            return;
        }
        switch (requestCode) {
            case requestCodeDesc:
                String desc = datas.getStringExtra("desc");
                Log.d("EditMerchantInfo", "desc = " + desc);
                newDescription = desc;
                // A null description resets the tip to "已完成" and clears the pending edit; a value
                // equal to the baseline is still kept as pending.
                if (newDescription != null && !newDescription.equals((description == null) ? "" : description)) {
                    tvMerchantDescTip.setText("有新编辑");
                    modified = true;
                } else {
                    tvMerchantDescTip.setText("已完成");
                }
                break;
            case requestCodeImg:
                String img = datas.getStringExtra("MERCHANT_LOCAL_IMG");
                Log.d("Edit_img", "mLocalImgUrl = " + localImgPath);
                if (img != null && !img.equals("")) {
                    // Picking the same file again is not flagged; only a new non-empty path
                    // replaces the pending one.
                    if (localImgPath == null || !img.equals(localImgPath)) {
                        tvMerchantImgTip.setText("有新编辑");
                        localImgPath = img;
                        modified = true;
                    }
                }
                break;
            case requestCodeLocation:
                // Always counts as an edit. Missing coordinates become 0.0, and the save check
                // then replaces them with the session merchant's coordinates.
                modified = true;
                String errorMessage = datas.getStringExtra("MERCHANT_ADDRESS");
                latitude = datas.getDoubleExtra("MERCHANT_LATITUDE", 0.0);
                longitude = datas.getDoubleExtra("MERCHANT_LONGITUDE", 0.0);
                Log.d("location", "location lat = " + latitude + "long =" + longitude);
                tvMerchantAddress.setText(errorMessage);
                break;
            case requestCodeNotice:
                String notice = datas.getStringExtra("MERCHANT_NOTICE");
                // An empty notice is ignored and leaves any earlier pending notice in place.
                if (!TextUtils.isEmpty(notice)) {
                    newNotice = notice;
                    if (newNotice != null) {
                        if (!newNotice.equals((this.notice == null) ? "" : this.notice)) {
                            tvMerchantNoticeTip.setText("有新编辑");
                            modified = true;
                        } else {
                            tvMerchantNoticeTip.setText("已完成");
                        }
                    }
                }
                break;
            case requestCodeAvailableTime:
                // Always counts as an edit, even when the returned time equals the baseline.
                modified = true;
                String time = datas.getStringExtra("MERCHANT_AVAILABLE_TIME");
                if (!TextUtils.isEmpty(time)) {
                    newAvailableTime = time;
                    if (newAvailableTime != null) {
                        if (!newAvailableTime.equals((availableTime == null) ? "" : availableTime)) {
                            tvAvailableTimeTip.setText("有新编辑");
                        } else {
                            tvAvailableTimeTip.setText(availableTime);
                        }
                    }
                }
                break;
            case requestCodeManjian:
                String manjian = datas.getStringExtra("MANJIAN");
                Log.d("EditMerchantmanjian", "manjian = " + manjian);
                // Any non-null text replaces manjianText and is flagged when it differs. A null
                // result keeps the current text and marks the row "已完成".
                if (manjian != null) {
                    if (manjianText == null || !manjianText.equals(manjian)) {
                        tvMerchantManjianTip.setText("有新编辑");
                        modified = true;
                    }
                    manjianText = manjian;
                } else {
                    tvMerchantManjianTip.setText("已完成");
                }
                break;
            default:
                break;
        }
    }

    public void submitMerchant() {
        showLoading("正在更新信息");
        CsMerchant csMerchant = new CsMerchant();
        // The id comes from Prefs rather than from the session merchant.
        csMerchant.setId(Prefs.getLong("MERCHANT_ID"));
        csMerchant.setName(etMerchantName.getText().toString());
        csMerchant.setPhoneNumber(etMerchantTel.getText().toString());
        csMerchant.setDescription(newDescription);
        Log.d("submit", "submit mMerchantImgUrl = " + imgUrl);
        csMerchant.setPhotoPath(imgUrl);
        csMerchant.setAddress(tvMerchantAddress.getText().toString());
        csMerchant.setDetailAddress(etMerchantDetailAddress.getText().toString());
        csMerchant.setLatitude(latitude);
        csMerchant.setLongitude(longitude);
        csMerchant.setCity(city);
        csMerchant.setCounty(county);
        csMerchant
                .setAvailableTime(newAvailableTime);
        csMerchant
                .setAvailableDate(newAvailableDate);
        Integer orderPrice = null;
        try {
            // "12" parses to 12. An empty value or "12.5" fails, the exception is printed, and
            // null is sent.
            orderPrice = Integer.parseInt(etOrderMoney.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        csMerchant.setPlayPrice(orderPrice);
        csMerchant.setNotice(newNotice);
        csMerchant.setTag(selectedTag);
        // promptDelivery is set only when a time was picked in this session. With entries ["1:x",
        // "2:y"] and index 1, Byte 2 is sent; otherwise the field is left unset.
        if (selectedServiceTimeIndex >= 0
                && serviceTimes != null
                && (serviceTimes.size() > selectedServiceTimeIndex)) {
            csMerchant.setPromptDelivery(Byte
                    .valueOf(serviceTimes.get(selectedServiceTimeIndex).split(":")[0]));
        }
        if (!TextUtils.isEmpty(etDeliverFee.getText().toString())) {
            csMerchant.setDeliverFee(Integer.valueOf(etDeliverFee.getText().toString()));
        }
        // The "公里" suffix is stripped before parsing, so "5公里" sends 5. A tip that is empty after
        // stripping sends nothing.
        if (!TextUtils.isEmpty(tvServiceDistanceTip.getText().toString().replace("公里", ""))) {
            csMerchant.setVisibleDistance(Integer.valueOf(tvServiceDistanceTip.getText().toString().replace("公里", "")));
        }
        // "a;b" becomes [a, b], an empty string becomes an empty list, and null sends null.
        if (manjianText == null) {
            csMerchant.setManjianActivities(null);
        } else {
            List<String> manjianList = new ArrayList<String>();
            if (!TextUtils.isEmpty(manjianText)) {
                String[] manjian = manjianText.split(";");
                if (manjianText != null && manjian.length > 0) {
                    for (int i = 0; i < manjian.length; i++) {
                        manjianList.add(manjian[i]);
                    }
                }
            }
            csMerchant.setManjianActivities(manjianList);
        }

        // The client id is attached only when the session has a non-blank one.
        if (!AppUtils.isBlank(AppUtils.getSession().getClientId())) {
            csMerchant.setClientId(AppUtils.getSession().getClientId());
        }

        showLoading("正在更新商家");
        // The reply arrives in onResponse with type 9, or in onError.
        mWebApi.updateMerchant(csMerchant);
    }

    /**
     * The result of delete is ignored, and any exception is printed rather than thrown, so saving
     * continues whether or not the file was removed.
     */
    private void deleteLocalFile(String filename) {
        try {
            File file = new File(filename);
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Calendar calendar = Calendar.getInstance();

    /**
     * -1 means no service time was picked in this session. The picker sets the index into
     * serviceTimes, and both validation and submitMerchant read it.
     */
    private int selectedServiceTimeIndex = -1;

    @Event(R.id.rl_service_distance)
    private void rlServiceDistance(View v) {
        // Offers distances from 1 to 30, so picking index 4 shows "5公里". Choosing one changes only
        // the tip text, which submitMerchant parses back into a number.
        final String[] itemArray = new String[30];
        for (int i = 0; i < 30; i++) {
            itemArray[i] = (i + 1) + "公里";
        }
        DialogUtils.showListDialog(this, "服务类型", itemArray, new DialogUtils.ItemCallback() {
            @Override
            public void onItemSelected(int which) {
                tvServiceDistanceTip.setText(itemArray[which]);
            }
        });
    }

    @Event(R.id.rl_service_time)
    private void rlServiceTime(View v) {
        // Does nothing until the get reply has supplied serviceTimes. The picker lists only the
        // label after each colon, while the stored index keeps the key recoverable.
        if (serviceTimes != null && !serviceTimes.isEmpty()) {
            final String[] itemArray = new String[serviceTimes.size()];
            for (int i = 0; i < serviceTimes.size(); i++) {
                itemArray[i] = serviceTimes.get(i).split(":")[1];
            }
            DialogUtils.showListDialog(this, "服务类型", itemArray, new DialogUtils.ItemCallback() {
                @Override
                public void onItemSelected(int which) {
                    selectedServiceTimeIndex = which;
                    tvServiceTimeTip.setText(serviceTimes.get(selectedServiceTimeIndex).split(":")[1]);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the launching intent carried a message, it is posted back as event code 1000 once
        // the screen is destroyed.
        if (CollectionUtils.isNotEmpty(intentMessage)) {
            MessageEvent paEvent = new MessageEvent();
            paEvent.setCode(1000);
            paEvent.setData(intentMessage);
            EventBusUtil.post2(paEvent);
        }
    }
}
