/*
 * Loads the merchant's profile from the server, shows it in an editable form and saves the edited
 * form back. Tapping the portrait, credential or health-certificate image records which slot is
 * being edited and opens a photo popup. A camera or gallery result is then compressed, saved as a
 * local file and shown in that slot. Saving runs a chain of background tasks. Portrait, credential
 * and health images are uploaded one after another, each finished upload starts the next, and the
 * last one submits the whole profile. Uploads that succeed store their server URLs in shared
 * fields, which the submit task then sends along with the text fields and bank details.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.widget.RoundImageView;
import com.welrotra.datatype.MerchantProfile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.OssUploader;
import unnamed.Logger;
import unnamed.MerchantProfileManageHandler;
import unnamed.PhotoPopupWindow;
import unnamed.RequestFactory;
import unnamed.Prefs;

/**
 * 编辑商家资料页
 */
@ContentView(R.layout.edit_merchant_profile_info)
public class EditMerchantProfileInfoActivity extends ParentActivity {
    private View popupMask;
    private RoundImageView profileImage;
    private EditText firstNameText;
    private RadioGroup sexGroup;
    private Button maleButton;
    private Button femaleButton;
    private TextView ageText;
    private TextView hometownText;
    private ImageView creditImage;
    private ImageView healthImage;
    private PhotoPopupWindow photoPopup;
    /**
     * Holds the slot (portrait, credential or health) that the next saved image fills. The image
     * click handlers set it before opening the popup, and saveImage and loadResultImage read it
     * when the result arrives.
     */
    private int currentImageType = 0;

    /**
     * Parallel to cityNames: the province at index i offers the cities in row i, so both arrays
     * must stay the same length and in the same order.
     */
    private String[] provinceNames = { "安徽", "北京", "重庆", "福建", "甘肃", "广东", "广西", "贵州", "海南", "河北", "黑龙江", "河南", "湖北", "湖南", "内蒙古", "江苏", "江西", "吉林", "辽宁", "宁夏", "青海", "山西", "山东", "上海", "四川", "天津", "西藏", "新疆", "云南", "浙江", "陕西", "台湾", "香港", "澳门", "海外", "其他"};
    private String[][] cityNames = { { "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "巢湖", "六安", "亳州", "池州", "宣城" }, { "东城区", "西城区", "崇文区", "宣武区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区", "顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云县", "延庆县" }, { "万州区", "涪陵区", "渝中区", "大渡口区", "江北区", "沙坪坝区", "九龙坡区", "南岸区", "北碚区", "万盛区", "双桥区", "渝北区", "巴南区", "黔江区", "长寿区", "綦江县", "潼南县", "铜梁县", "大足县", "荣昌县", "璧山县", "梁平县", "城口县", "丰都县", "垫江县", "武隆县", "忠县", "开县", "云阳县", "奉节县", "巫山县", "巫溪县", "石柱土家族自治县", "秀山土家族苗族自治县", "酉阳土家族苗族自治县", "彭水苗族土家族自治县", "江津市", "合川市", "永川市", "南川市" }, { "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" }, { "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "临夏", "甘南" }, { "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" }, { "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "南宁", "柳州" }, { "贵阳", "六盘水", "遵义", "安顺", "铜仁", "黔西南", "毕节", "黔东南", "黔南" }, { "海口", "三亚", "其他" }, { "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水" }, { "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭" }, { "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店" }, { "武汉", "黄石", "十堰", "宜昌", "襄樊", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施土家族苗族自治州" }, { "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西土家族苗族自治州" }, { "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "兴安盟", "锡林郭勒盟", "乌兰察布盟", "巴彦淖尔盟", "阿拉善盟" }, { "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁" }, { "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" }, { "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边朝鲜族自治州" }, { "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" }, { "银川", "石嘴山", "吴忠", "固原" }, { "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" }, { "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" }, { "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "莱芜", "临沂", "德州", "聊城", "滨州", "菏泽" }, { "黄浦区", "卢湾区", "徐汇区", "长宁区", "静安区", "普陀区", "闸北区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "南汇区", "奉贤区", "崇明县" }, { "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山" }, { "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "塘沽区", "汉沽区", "大港区", "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "宁河县", "静海县", "蓟县" }, { "拉萨", "昌都", "山南", "日喀则", "那曲", "阿里", "林芝" }, { "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁", "塔城", "阿勒泰" }, { "昆明", "曲靖", "玉溪", "保山", "昭通", "楚雄", "红河", "文山", "思茅", "西双版纳", "大理", "德宏", "丽江", "怒江", "迪庆", "临沧" }, { "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" }, { "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" }, { "台北", "高雄", "其他" }, { "香港" }, { "澳门"}, { "美国", "英国", "法国", "俄罗斯", "加拿大", "巴西", "澳大利亚", "印尼", "泰国", "马来西亚", "新加坡", "菲律宾", "越南", "印度", "日本", "其他"}, {"其他"} };

    /**
     * These slot values are also the type numbers that uploadImage passes to UploadPhotoTask and
     * that come back in its result map.
     */
    private final int imageTypePortrait = 0;
    private final int imageTypeCredit   = 1;
    private final int imageTypeHealth   = 2;
    @Bind(R.id.et_merchant_tel)
    EditText etMerchantTel;
    @Bind(R.id.tv_merchant_profile_credit)
    TextView tvMerchantProfileCredit;
    @Bind(R.id.tv_merchant_profile_health)
    TextView tvMerchantProfileHealth;

    /**
     * Set only by the two sex buttons, 0 for male and 1 for female, and null until one of them is
     * clicked.
     */
    private Byte gender; //性别

    //用户信息
    private String portraitUrl; //头像图片的服务器的url
    /**
     * These three server URLs are assigned only in onUploadResult after an upload succeeds, and
     * UpdateProfileTask reads them into the submitted profile.
     */
    private String creditImgUrl; //证件图片的服务器的url
    private String healthImgUrl; //健康证图片的服务器的url
    /**
     * The bank fields come from the fetched profile, with null turned into "", or from a
     * request-code 13 result. They are sent back unchanged on save.
     */
    private String bank; //银行
    private String bankAccount; //银行账号
    private String bankAccountName; //银行账户姓名
    private String bankSubName; //银行开户支行名称    
    String fallbackUrl = null;

    /**
     * Local JPEG paths of the latest saved image for each slot, null until an image is chosen. The
     * file a path replaces is deleted in saveImage.
     */
    private String localImgUrl; //本地图片的路径
    private String localCreditImgUrl;
    private String localHealthImgUrl;

    /**
     * The camera writes its photo to cameraTempUri. resultUri is overwritten in onActivityResult
     * before loadResultImage reads it.
     */
    private Uri cameraTempUri = Uri.parse("file:///sdcard/merchant_profile_temp.jpg");
    private Uri resultUri = Uri.parse("file:///sdcard/merchant_profile_result.jpg");
    private String pendingFilePath = null;
    /**
     * Only a default; saveImage replaces it with a fresh timestamped path for every image.
     */
    String localImagePath = Prefs.imagesDir + "/merchant_profile_info_img.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen here, because the credential and health labels it fills are set
        // later in onCreate.
        ButterKnife.bind(this);
        setAppBar("编辑信息", "保存");

        popupMask = findViewById(R.id.popup_mask);
        profileImage = (RoundImageView) findViewById(R.id.riv_merchant_profile_img);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageType = imageTypePortrait;
                showPhotoPopup();
            }
        });
        firstNameText = (EditText) findViewById(R.id.et_merchant_profile_first_name);
        sexGroup = (RadioGroup) findViewById(R.id.rg_merchant_profile_sex);
        maleButton = (Button) findViewById(R.id.rb_merchant_profile_sex_male);
        femaleButton = (Button) findViewById(R.id.rb_merchant_profile_sex_female);
        View ageRow = findViewById(R.id.rl_merchant_profile_age);
        View hometownRow = findViewById(R.id.rl_merchant_profile_hometown);
        ageText = (TextView) findViewById(R.id.tv_merchant_profile_age);
        // The dialog loads its items from the same array resource, so the tapped index maps
        // directly into ageOptions.
        final String[] ageOptions = getResources().getStringArray(R.array.tag_age);
        ageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog ageDialog = new AlertDialog.Builder(EditMerchantProfileInfoActivity.this)
                        .setTitle("请选择年代")
                        .setItems(getResources().getStringArray(R.array.tag_age), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String ageOption = ageOptions[which];
                                ageText.setText(ageOption);
                            }
                        }).create();
                ageDialog.show();
            }
        });
        hometownText = (TextView) findViewById(R.id.tv_merchant_profile_hometown);
        hometownRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-level picker. Choosing a province opens a second dialog listing that
                // province's row of cityNames.
                final AlertDialog provinceDialog = new AlertDialog.Builder(EditMerchantProfileInfoActivity.this)
                        .setTitle("请选择省")
                        .setItems(provinceNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                final AlertDialog cityDialog = new AlertDialog.Builder(EditMerchantProfileInfoActivity.this)
                                        .setTitle("请选择城市")
                                        .setItems(cityNames[which], new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichCity) {
                                                // Shows "province/city". For example, province index
                                                // 1 with city index 0 gives provinceNames[1] + "/" +
                                                // cityNames[1][0].
                                                hometownText.setText(provinceNames[which] + "/" + cityNames[which][whichCity]);
                                            }
                                        }).create();
                                cityDialog.show();
                            }
                        }).create();
                provinceDialog.show();
            }
        });

        creditImage = (ImageView) findViewById(R.id.iv_merchant_profile_credit_img);
        healthImage = (ImageView) findViewById(R.id.iv_merchant_profile_health_img);

        creditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImageType = imageTypeCredit;
                showPhotoPopup();
            }
        });
        healthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImageType = imageTypeHealth;
                showPhotoPopup();
            }
        });

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;
                maleButton.setSelected(true);
                femaleButton.setSelected(false);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                maleButton.setSelected(false);
                femaleButton.setSelected(true);
            }
        });
        // Picks the image labels by the stored merchant type, 13 or 1. Any other value keeps the
        // layout's labels.
        if (Prefs.getInt("MERCHANT_TYPE") == 13) {
            tvMerchantProfileCredit.setText("身份证（正面照）");
            tvMerchantProfileHealth.setText("实名健康证（正面照）");
        } else if (Prefs.getInt("MERCHANT_TYPE") == 1) {
            tvMerchantProfileCredit.setText("营业执照（正面照）");
            tvMerchantProfileHealth.setText("卫生许可证（正面照）");
        }
        // Runs after the merchant-type check, so for the deliver type its labels replace whatever
        // that check set.
        if(AppUtils.isDeliverType()){
            tvMerchantProfileCredit.setText("身份证（正面照）");
            tvMerchantProfileHealth.setText("营业执照");
        }

        // Started last, so fillProfile finds every view already looked up.
        new FetchProfileTask().execute();
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View v) {
        MobclickAgent.onEvent(this, "edit_merchant_profile_info_save");
        Log.d("mLocalImgUrl", "mLocalImgUrl = " + localImgUrl);
        Log.d("mLocalCreditImgUrl", "mLocalCreditImgUrl = " + localCreditImgUrl);
        Log.d("mLocalHealthImgUrl", "mLocalHealthImgUrl = " + localHealthImgUrl);
        uploadImage(0);
    }

    /**
     * Reads the slot's local file into memory and uploads it, passing the slot number as the task
     * parameter. A type other than 0, 1 or 2 starts nothing.
     */
    private void uploadImage(int imageType) {
        byte[] bytes;
        String filePath;
        if (imageType == 0) {
            bytes = AppUtils.readFileBytes(localImgUrl);
            filePath = localImgUrl;
            new UploadPhotoTask(this, bytes, filePath).execute(0);
        }else if(imageType == 1){
            bytes = AppUtils.readFileBytes(localCreditImgUrl);
            filePath = localCreditImgUrl;
            new UploadPhotoTask(this, bytes, filePath).execute(1);
        }else if (imageType == 2) {
            bytes = AppUtils.readFileBytes(localHealthImgUrl);
            filePath = localHealthImgUrl;
            new UploadPhotoTask(this, bytes, filePath).execute(2);
        }
    }

    private void showPhotoPopup() {
        // A new popup is built on each call, with photoDialogListener handling its buttons.
        photoPopup = new PhotoPopupWindow(this, photoDialogListener);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The mask behind the popup is shown on open and hidden whenever the popup is
                // dismissed, however that happens.
                popupMask.setVisibility(View.GONE);
            }
        });
        popupMask.setVisibility(View.VISIBLE);
        photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener photoDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before either action starts, so its dismiss listener hides
            // the mask.
            photoPopup.dismiss();

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Taking a photo goes through the parent's storage step, whose callback
                    // writeStorageOver then requests the camera.
                    writeStorageInParent();
                    break;
                case R.id.btn_pick_photo:
                    Intent imagePickIntent = new Intent(Intent.ACTION_PICK, null);
                    imagePickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 2 marks a gallery pick in onActivityResult.
                    startActivityForResult(imagePickIntent, 2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void takeCameraOver(boolean success) {
        // Request code 1 marks a camera result. With success false, no camera is opened.
        super.takeCameraOver(success);
        if (success) {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write to cameraTempUri, which case 1 of
            // onActivityResult then uses.
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
            startActivityForResult(imageCaptureIntent, 1);
        }
    }

    @Override
    public void writeStorageOver(boolean success) {
        // Goes on to the camera step whatever the success flag is.
        takeCameraInParent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip the switch entirely, so the slot keeps its old image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:
                    //添加银行卡
                    bank = data.getStringExtra("MERCHANT_PROFILE_BANK");
                    bankAccount = data.getStringExtra("MERCHANT_PROFILE_BANK_ACCOUNT");
                    bankAccountName = data.getStringExtra("MERCHANT_PROFILE_BANK_ACCOUNT_NAME");
                    bankSubName = data.getStringExtra("MERCHANT_PROFILE_BANK_SUB_NAME");
                    break;
                // Request codes: 1 is the camera, 2 the gallery, 13 the bank-card screen and 3 a
                // bare image load. Case 1 falls through on purpose. A camera result first points
                // resultUri at cameraTempUri. If data carries a URI, it then replaces that. For the
                // gallery, a null data.getData() leaves resultUri null and loadResultImage does nothing.
                case 1:
                    //从相机返回
                    resultUri = cameraTempUri;
                case 2:
                    if (data != null && (requestCode == 2 || data.getData() != null))
                        resultUri = data.getData();
                case 3:
                    loadResultImage(data);
                    break;
                default:
                    break;
            }
        }

        // The parent handler gets every result, including non-OK ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadResultImage(Intent data) {
        // A null resultUri ends the method quietly.
        if (resultUri != null) {

            File tempFile = AppUtils.getFileFromUri(resultUri, this);
            // If the URI cannot be turned into a file, the slot is left unchanged.
            if (tempFile == null) {
                return;
            }

            // The image is compressed before decoding, and that compressed bitmap is what gets
            // saved and shown.
            byte[] bytes = BitmapUtils.compressImage(tempFile.getPath());
            Bitmap rawPhoto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            // saveImage also sets the bitmap on the slot's view, so the branches below set the
            // same bitmap a second time.
            saveImage(rawPhoto);
            if (currentImageType == imageTypePortrait) {
                profileImage.setImageBitmap(rawPhoto);
            } else if (currentImageType == imageTypeCredit) {
                creditImage.setImageBitmap(rawPhoto);
            } else if (currentImageType == imageTypeHealth) {
                healthImage.setImageBitmap(rawPhoto);
            }
        }
    }

    private void saveImage(Bitmap rawPhoto) {
        // Each saved image gets a new name built from the current time in milliseconds, so a new
        // pick never overwrites the file still held for another slot.
        localImagePath = Prefs.imagesDir + "/"
                + System.currentTimeMillis() + ".jpg";
        Prefs.saveBitmap(rawPhoto, localImagePath);

        if (currentImageType == imageTypePortrait) {
            // The slot's previous local file is deleted before its path is replaced. On the first
            // pick the path is null, which deleteLocalFile absorbs.
            deleteLocalFile(localImgUrl);
            localImgUrl = localImagePath;
            Log.d("DEUG", "保存mLocalImgUrl ＝ " + localImgUrl);
            profileImage.setImageBitmap(rawPhoto);
        } else if (currentImageType == imageTypeCredit) {
            deleteLocalFile(localCreditImgUrl);
            localCreditImgUrl = localImagePath;
            Log.d("DEUG", "保存mCreditImgUrl ＝ "+ localCreditImgUrl);
            creditImage.setImageBitmap(rawPhoto);
        } else if (currentImageType == imageTypeHealth) {
            deleteLocalFile(localHealthImgUrl);
            localHealthImgUrl = localImagePath;
            Log.d("DEUG", "保存mHealthImgUrl ＝ "+ localHealthImgUrl);
            healthImage.setImageBitmap(rawPhoto);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning from the home button closes the screen without saving.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fillProfile(MerchantProfile mEntry) {
        // A null profile leaves the form as the layout built it.
        if (mEntry == null) {
            return;
        }

        String imgUrl = mEntry.getPortraitUrl();
        String firstName = mEntry.getName();
        Byte sex = mEntry.getGender();
        String age = mEntry.getAge();
        String hometown = mEntry.getHometown();
        String creditImgUrl = mEntry.getIdentifyPhotoUrl();
        String healthImgUrl = mEntry.getHealthCertPhotoUrl();
        Logger.logObject((Object) ("imgUrl = " + imgUrl));
        Logger.logObject((Object) ("creditImgUrl = " + creditImgUrl));
        Logger.logObject((Object) ("healthImgUrl = " + healthImgUrl));
        String bank = mEntry.getBank();
        String bankAccount = mEntry.getBankAccount();
        String bankAccountName = mEntry.getBankAccountName();
        String bankSubName = mEntry.getBankSubName();

        // Null bank values become "" so that a later save sends empty strings rather than nulls.
        this.bank = bank == null ? "" : bank;
        this.bankAccount = bankAccount == null ? "" : bankAccount;
        this.bankAccountName = bankAccountName == null ? "" : bankAccountName;
        this.bankSubName = bankSubName == null ? "" : bankSubName;
        // Only non-empty values overwrite the views, so the layout defaults remain for missing
        // ones.
        if (!TextUtils.isEmpty(imgUrl))
            AppUtils.displayImage2(imgUrl, profileImage);
        if (!TextUtils.isEmpty(firstName))
            firstNameText.setText(firstName);
        if (!TextUtils.isEmpty(age))
            ageText.setText(age);
        if (!TextUtils.isEmpty(hometown))
            hometownText.setText(hometown);
        if(!TextUtils.isEmpty(mEntry.getPhoneNumber())){
            etMerchantTel.setText(mEntry.getPhoneNumber());
        }
        if (!TextUtils.isEmpty(creditImgUrl))
            AppUtils.displayImage2(creditImgUrl, creditImage);
        if (!TextUtils.isEmpty(healthImgUrl))
            AppUtils.displayImage2(healthImgUrl, healthImage);

        // Only the buttons are set here; the gender field stays null until a button is clicked.
        // Sex values other than 0 or 1 select neither button.
        if (sex != null && sex == 0) {
            maleButton.setSelected(true);
            femaleButton.setSelected(false);
        } else if (sex != null && sex == 1) {
            femaleButton.setSelected(true);
            maleButton.setSelected(false);
        }
    }

    /**
     * Gets the profile in the background. onPreExecute shows a loading indicator, the request runs
     * off the UI thread, and the result fills the form on the UI thread.
     */
    class FetchProfileTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            showLoading("正在获取个人信息");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return fetchProfileInBackground(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onFetchResult(result);
        }

        protected Map<String, Object> fetchProfileInBackground(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();

            // The request carries the session's merchant id and the GET action.
            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            map.put("MERCHANT_PROFILE_MANAGE_ACTION", MerchantProfileManageHandler.GET_ACTION);

            MerchantProfileManageHandler profileHandler = (MerchantProfileManageHandler) RequestFactory.getHandler14();
            return profileHandler.sendRequest(map);
        }

        protected void onFetchResult(Map<String, Object> result) {
            dismissLoading();
            // A status of 0 means success. Any other status shows the server's STATUS_MESSAGE in a
            // long toast.
            if ((Integer) result.get("STATUS") == 0) {
                MerchantProfile mEntry = (MerchantProfile) result.get("MERCHANT_PROFILE");
                // A successful reply without a profile changes nothing.
                if (mEntry != null) {
                    fillProfile(mEntry);
                }
            } else {
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(EditMerchantProfileInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called only at the end of the upload chain, after the type-2 upload result.
     */
    public void submitProfile() {
        new UpdateProfileTask().execute();
    }

    /**
     * Sends the edited profile in the background, with the same loading indicator and toast
     * pattern as FetchProfileTask.
     */
    class UpdateProfileTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            showLoading("正在更新个人信息");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return updateProfileInBackground(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onUpdateResult(result);
        }

        protected Map<String, Object> updateProfileInBackground(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();

            // Each image URL is the last successful upload for its slot. If that slot never
            // uploaded in this screen, the URL is null.
            String imgUrl = portraitUrl;
            String firstName = firstNameText.getText().toString();
            Byte sex = gender;
            // The age and hometown are sent as the text shown in their views, including the
            // layout's own text if no choice was made.
            String age = ageText.getText().toString();
            String hometown = hometownText.getText().toString();
            String creditImgUrl = EditMerchantProfileInfoActivity.this.creditImgUrl;
            String healthImgUrl = EditMerchantProfileInfoActivity.this.healthImgUrl;

            String bank = EditMerchantProfileInfoActivity.this.bank;
            String bankAccount = EditMerchantProfileInfoActivity.this.bankAccount;
            String bankAccountName = EditMerchantProfileInfoActivity.this.bankAccountName;
            String bankSubName = EditMerchantProfileInfoActivity.this.bankSubName;
            Log.d("upload imgUrl", "imgUrl = " + imgUrl);
            Log.d("upload creditImgUrl", "creditImgUrl = " + creditImgUrl);
            Log.d("upload healthImgUrl", "healthImgUrl = " + healthImgUrl);

            MerchantProfile newProfile = new MerchantProfile();
            // The profile's merchant id comes from Prefs, while the request map uses the
            // session's merchant id.
            newProfile.setMerchantId(Prefs.getLong("MERCHANT_ID"));
            newProfile.setPortraitUrl(imgUrl);
            newProfile.setName(firstName);
            newProfile.setAge(age);
            newProfile.setHometown(hometown);
            newProfile.setIdentifyPhotoUrl(creditImgUrl);
            newProfile.setHealthCertPhotoUrl(healthImgUrl);
            newProfile.setGender(sex);
            newProfile.setBank(bank);
            newProfile.setBankAccount(bankAccount);
            newProfile.setBankAccountName(bankAccountName);
            newProfile.setBankSubName(bankSubName);
            newProfile.setPhoneNumber(etMerchantTel.getText().toString());

            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            // Same handler as the fetch; the UPDATE action plus the MERCHANT_PROFILE entry make it
            // a save.
            map.put("MERCHANT_PROFILE_MANAGE_ACTION", MerchantProfileManageHandler.UPDATE_ACTION);
            map.put("MERCHANT_PROFILE", newProfile);

            MerchantProfileManageHandler profileHandler = (MerchantProfileManageHandler) RequestFactory.getHandler14();
            return profileHandler.sendRequest(map);
        }

        protected void onUpdateResult(Map<String, Object> result) {
            dismissLoading();
            // Success shows a fixed toast and keeps the screen open.
            if ((Integer) result.get("STATUS") == 0) {
                Toast.makeText(EditMerchantProfileInfoActivity.this, "更新成功", Toast.LENGTH_LONG).show();
            } else {
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(EditMerchantProfileInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads one image's bytes. The Integer parameter is the slot type (0, 1 or 2). The result
     * map carries the type and the URL under the key "url" + type, and onUploadResult uses the
     * type to start the next step of the chain.
     */
    class UploadPhotoTask extends AsyncTask<Integer, Void, Map<String, Object>> {
        private final String logTag = "UploadPhotoTask";
        private Activity activity = null;
        byte[] imageBytes;
        String imagePath;

        public UploadPhotoTask(Activity activity, byte[] imageBytes,
                               String imagePath) {
            this.activity = activity;
            this.imageBytes = imageBytes;
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在上传图片");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Integer... params) {
            Map<String, Object> result = uploadPhoto(params);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onUploadResult(result);
        }

        protected Map<String, Object> uploadPhoto(Integer... params) {
            Map<String, Object> result = null;
            // Called with no parameter, the task returns null, so onUploadResult only dismisses
            // the loading indicator and the chain stops.
            if (params.length > 0) {
                int type = params[0];
                String imgUrl = "";
                // Byte arrays that are null or no longer than 1000 bytes are not uploaded. The URL
                // stays "", but the chain still continues.
                if (imageBytes != null
                        && imageBytes.length > 1000) {
                    // Storage key layout: for merchant id 42, the key is "mht/42/" followed by the
                    // current milliseconds and ".jpg".
                    String keyName = "mht/" + AppUtils.getSession().getMerchantId()
                            + "/" + System.currentTimeMillis() + ".jpg";
                    boolean ret = OssUploader.upload(
                            imageBytes, keyName, "AD");
                    if (ret) {
                        // The URL is built only when the upload reports success. On failure it
                        // stays "".
                        imgUrl = "http://uploads.example/" + keyName;
                    }
                    Log.d(logTag + type, "upload result = " + imgUrl);
                }
                result = new HashMap<String, Object>();
                // For example, type 1 stores its URL under "url1". That is why the handler below
                // looks up "url1" and "url2".
                result.put("url" + type, imgUrl);
                result.put("type", type);
            } else {
                Log.e(logTag, "error params");
            }

            return result;
        }

        protected void onUploadResult(Map<String, Object> result) {
            dismissLoading();
            if(result != null) {
                // The type decides which branch below applies. Only one "urlN" key exists per
                // result, so for the other slots the lookups return null.
                int type = (Integer) result.get("type");
                String imgUrl = (String) result.get("url" + type);
                Log.d(logTag, "upload img result: type = " + type + "; url = " + imgUrl);
                String creditImgUrl = (String) result.get("url1");
                String healthImgUrl = (String) result.get("url2");


                // An empty URL keeps the earlier server URL and the local file for that slot.
                if (imgUrl != null && !imgUrl.equals("") && type == 0) {
                    //上传图片成功删除本地图片
                    portraitUrl = imgUrl;
                    AppUtils.displayImage2(imgUrl, profileImage);
                    deleteLocalFile(localImgUrl);
                }
                if (creditImgUrl != null && !creditImgUrl.equals("") && type == 1) {
                    //上传图片成功删除本地图片
                    EditMerchantProfileInfoActivity.this.creditImgUrl = creditImgUrl;
                    AppUtils.displayImage2(creditImgUrl, creditImage);
                    deleteLocalFile(localCreditImgUrl);
                }
                if (healthImgUrl != null && !healthImgUrl.equals("") && type == 2) {
                    //上传图片成功删除本地图片
                    EditMerchantProfileInfoActivity.this.healthImgUrl = healthImgUrl;
                    AppUtils.displayImage2(healthImgUrl, healthImage);
                    deleteLocalFile(localHealthImgUrl);
                }
                //依次上传下一张图片，最后提交资料
                if(type == 0){
                    Log.d(logTag, "upload second img");
                    uploadImage(1);
                }else if (type == 1) {
                    Log.d(logTag, "upload third img");
                    uploadImage(2);
                }else if(type == 2){
                    Log.d(logTag, "update merchant profile");
                    submitProfile();
                }
            }
        }
    }

    private void deleteLocalFile(String filePath) {
        // With a null path, the File constructor throws a NullPointerException, which is caught
        // here. The result of delete is ignored, so a missing file is not reported.
        try {
            File deletedFile = new File(filePath);
            deletedFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
