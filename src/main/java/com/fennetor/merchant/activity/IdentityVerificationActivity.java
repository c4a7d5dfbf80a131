/*
 * Collects a courier's real name, ID number and three photos (ID card, health certificate,
 * portrait) and submits them to the user service; when launched with the UPDATE_PHOTO extra it
 * only replaces photos. Photos already on the server are shown through ImageLoader. New photos
 * come from the camera or a content picker and are resized into per-target files under
 * Prefs.imagesDir. Their paths are kept in three fields that survive recreation through the
 * saved-instance bundle. onActivityResult routes each result by request code to showPhoto, which
 * records the path, and SubmitVerificationTask then uploads each recorded file and sends one edit
 * request.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ImageUploader;
import unnamed.Prefs;
import unnamed.UserProtocol;

@ContentView(R.layout.identity_authentication)
public class IdentityVerificationActivity extends ParentActivity {
    private EditText realNameInput;
    private EditText identityNumberInput;
    private TextView submitButton;
    View identityRoot;
    View healthRoot;
    View portraitRoot;
    RelativeLayout identityLayout;
    RelativeLayout healthLayout;
    RelativeLayout portraitLayout;
    ImageView identityImage;
    ImageView healthImage;
    ImageView portraitImage;
    /**
     * Target chosen for a camera capture. It is kept in a field because the camera is started
     * later from takeCameraOver rather than from the dialog, and it is not written to the
     * saved-instance bundle.
     */
    private int photoTargetIndex; 
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; photoUrlKey holds the
     * pending capture path, not a URL.
     */
    final String portraitKey = "PORTRAIT";
    final String identityKey = "IDENTITY";
    final String healthKey = "HEALTH";
    final String photoUrlKey = "PHOTOURL";
    /**
     * Each target gets its own file by appending its index, e.g. identity uses tempPhotoPath + 0,
     * so the three photos never overwrite each other.
     */
    final String tempPhotoPath = Prefs.imagesDir + "/verification_photo.jpg";
    /**
     * Indexes shared by chooseImageOption, the request codes and showPhoto's switch; the request
     * code adds 1 to the index for the picker and cameraRequestBase for the camera.
     */
    final int identityIndex = 0;
    final int healthIndex = 1;
    final int portraitIndex = 2;
    /**
     * Path that the in-flight camera or picker result is written to; it is set just before each
     * launch and read in onActivityResult.
     */
    String pendingPhotoPath = null;
    /**
     * Local file paths of photos chosen in this session. Null means there is no new photo for that
     * target, and submitVerification uploads only the non-null ones.
     */
    String identityPhotoPath = null;
    String healthPhotoPath = null;
    String portraitPhotoPath = null;
    final int galleryChoice = 1;
    /**
     * Camera request codes are 100 to 102 and picker codes 1 to 3, so onActivityResult tells them
     * apart with a single >= 100 test.
     */
    final int cameraRequestBase = 100;
    /**
     * updateMode comes from the UPDATE_PHOTO extra. photoEdited turns true on any successful
     * camera or picker result and is the only check before an update-mode submit.
     */
    boolean updateMode = false;
    boolean photoEdited = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar(AppUtils.getStringResource(R.string.identity_authentication));
        realNameInput = (EditText) this.findViewById(R.id.et_real_name);
        identityNumberInput = (EditText) this.findViewById(R.id.et_identity_number);
        // Prefills the inputs from the current user, so a returning user sees the saved name and
        // ID number.
        DeliverUser user = AppUtils.getCurrentDeliverUser();
        if (user.getName() != null) {
            realNameInput.setText(user.getName());
        }
        if (user.getIdentityNumber() != null) {
            identityNumberInput.setText(user.getIdentityNumber());
        }
        identityRoot = this.findViewById(R.id.rl_identity_root);
        healthRoot = this.findViewById(R.id.rl_health_root);
        portraitRoot = this.findViewById(R.id.rl_portrait_root);
        identityImage = (ImageView) identityRoot.findViewById(R.id.iv_identity);
        healthImage = (ImageView) healthRoot.findViewById(R.id.iv_health);
        portraitImage = (ImageView) portraitRoot.findViewById(R.id.iv_portrait);
        identityLayout = (RelativeLayout) identityRoot.findViewById(R.id.rl_identity);
        healthLayout = (RelativeLayout) healthRoot.findViewById(R.id.rl_health);
        portraitLayout = (RelativeLayout) portraitRoot.findViewById(R.id.rl_portrait);
        submitButton = (TextView) this.findViewById(R.id.bt_submit_verification);
        // Shared by the three server photos. RGB_565 uses half the memory per pixel of ARGB_8888,
        // and the background drawable covers a missing or failed URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.image_background)
            .showImageOnFail(R.drawable.image_background)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // A photo already on the server hides the inner layout (INVISIBLE keeps its space); with
        // none, the layout stays visible. A newly chosen photo later sets it GONE in showPhoto.
        if (user.getIdentityPhotoUrl() != null) {
            ImageLoader.getInstance().displayImage(user.getIdentityPhotoUrl(), identityImage, options);
            identityLayout.setVisibility(View.INVISIBLE);
        } else {
            identityLayout.setVisibility(View.VISIBLE);
        }
        if (user.getHealthCertPhotoUrl() != null) {
            ImageLoader.getInstance().displayImage(user.getHealthCertPhotoUrl(), healthImage, options);
            healthLayout.setVisibility(View.INVISIBLE);
        } else {
            healthLayout.setVisibility(View.VISIBLE);
        }
        if (user.getSmallPhotoUrl() != null) {
            ImageLoader.getInstance().displayImage(user.getSmallPhotoUrl(), portraitImage, options);
            portraitLayout.setVisibility(View.INVISIBLE);
        } else {
            portraitLayout.setVisibility(View.VISIBLE);
        }
        // Update mode hides the name and ID inputs and retitles the screen; those fields are then
        // also left out of the request built in submitVerification.
        if (getIntent().hasExtra("UPDATE_PHOTO")) {
            this.updateMode = true;
        }
        if (this.updateMode) {
            TextView identityTitle = (TextView) this.findViewById(R.id.tv_id_title);
            TextView healthTitle = (TextView) this.findViewById(R.id.tv_health_title);
            TextView portraitTitle = (TextView) this.findViewById(R.id.tv_portrait_title);
            realNameInput.setVisibility(View.GONE);
            identityNumberInput.setVisibility(View.GONE);
            identityTitle.setText("点击照片更新身份证");
            healthTitle.setText("点击照片更新健康证");
            portraitTitle.setText("点击照片更新头像");
            submitButton.setText("提交更新");
        }
        OnClickListener buttonClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update mode only needs some photo to have been taken or picked. Otherwise the
                // checks run in the order name, ID number, portrait, ID photo, health photo, and
                // only the first failure is shown as a toast. Server photos do not count here:
                // each of the three needs a new local file.
                if (IdentityVerificationActivity.this.updateMode) {
                    if (IdentityVerificationActivity.this.photoEdited) {
                        // The empty String[] arrives in doInBackground as the params array itself,
                        // so its cast to String[] holds.
                        new SubmitVerificationTask().execute(new String[0]);
                    } else {
                        Toast.makeText(IdentityVerificationActivity.this, "您还没有编辑照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!IdentityVerificationActivity.this.isValidRealName(realNameInput.getText().toString())) {
                        Toast.makeText(IdentityVerificationActivity.this, "请输入正确的中文名", Toast.LENGTH_SHORT).show();
                    } else if (!IdentityVerificationActivity.this.isValidIdNumber(identityNumberInput.getText().toString())) {
                        Toast.makeText(IdentityVerificationActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                    } else if (portraitPhotoPath == null) {
                        Toast.makeText(IdentityVerificationActivity.this, "请上传头像", Toast.LENGTH_SHORT).show();
                    } else if (identityPhotoPath == null) {
                        Toast.makeText(IdentityVerificationActivity.this, "请上传身份证", Toast.LENGTH_SHORT).show();
                    } else if (healthPhotoPath == null) {
                        Toast.makeText(IdentityVerificationActivity.this, "请上传健康证", Toast.LENGTH_SHORT).show();
                    } else {
                        new SubmitVerificationTask().execute(new String[0]);
                    }
                }
            }
        };
        submitButton.setOnClickListener(buttonClickListener);
        
        // Restores paths after recreation, e.g. when the activity is destroyed while the camera
        // app runs. The pending path must come back too, or onActivityResult would have no file to
        // read. Each saved file is decoded at full size, and a file that no longer decodes leaves
        // the view as onCreate set it.
        if (savedInstanceState != null) {
            identityPhotoPath = savedInstanceState.getString(identityKey);
            healthPhotoPath = savedInstanceState.getString(healthKey);
            portraitPhotoPath = savedInstanceState.getString(portraitKey);
            pendingPhotoPath = savedInstanceState.getString(photoUrlKey);
            if (identityPhotoPath != null) {
                Bitmap photo = BitmapFactory.decodeFile(identityPhotoPath);
                if (photo != null) {
                    identityImage.setImageBitmap(photo);
                }
            }
            if (healthPhotoPath != null) {
                Bitmap photo = BitmapFactory.decodeFile(healthPhotoPath);
                if (photo != null) {
                    healthImage.setImageBitmap(photo);
                }
            }
            if (portraitPhotoPath != null) {
                Bitmap photo = BitmapFactory.decodeFile(portraitPhotoPath);
                if (photo != null) {
                    portraitImage.setImageBitmap(photo);
                }
            }
        }
    }
    
    /**
     * Stores only non-null paths, so a missing key reads back as null in onCreate, which matches
     * the unset state.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (identityPhotoPath != null) {
            outState.putString(identityKey, identityPhotoPath);
        }
        if (healthPhotoPath != null) {
            outState.putString(healthKey, healthPhotoPath);
        }
        if (portraitPhotoPath != null) {
            outState.putString(portraitKey, portraitPhotoPath);
        }
        if (pendingPhotoPath != null) {
            outState.putString(photoUrlKey, pendingPhotoPath);
        }
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Called with one of the three root views. An unknown view leaves index -1, whose picker code
     * 0 reaches showPhoto with no matching case, so nothing changes.
     */
    public void chooseImageOption(View view) {
        int targetIndex = -1;
        if (view.getId() == R.id.rl_identity_root) {
            targetIndex = identityIndex;
        } else if (view.getId() == R.id.rl_health_root) {
            targetIndex = healthIndex;
        } else if (view.getId() == R.id.rl_portrait_root) {
            targetIndex = portraitIndex;
        }
        final int finalTargetIndex = targetIndex;
        new AlertDialog.Builder(this)
            .setItems(getResources().getStringArray(R.array.tag_image_source), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 of tag_image_source starts the camera chain: the target is stored in
                    // photoTargetIndex and writeStorageInParent is called. Its writeStorageOver
                    // callback calls takeCameraInParent, and takeCameraOver launches the capture.
                    // Any other item opens a content picker directly with code 1 + index.
                    if (which == 0) {
                        IdentityVerificationActivity.this.photoTargetIndex = finalTargetIndex;
                        IdentityVerificationActivity.this.writeStorageInParent();
                    } else {
                        Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPicker.setType("image/*");
                        int requestCode = 1 + finalTargetIndex;
                        // Set before launch so onActivityResult knows where to write the
                        // compressed copy; for the portrait this is tempPhotoPath + 2.
                        IdentityVerificationActivity.this.pendingPhotoPath = IdentityVerificationActivity.this.tempPhotoPath + finalTargetIndex;
                        startActivityForResult(Intent.createChooser(photoPicker, "选择照片"), requestCode);
                    }
                }
            }) .create().show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result marks the form as edited, even if decoding then fails; cancelled results
        // change nothing.
        if (resultCode == RESULT_OK) {
            this.photoEdited = true;
            // Camera requests are 100 + target index, gallery requests are 1 + target index
            if (requestCode >= cameraRequestBase) {
                // E.g. code 102 gives target 2, the portrait.
                final int targetIndex = requestCode - cameraRequestBase;
                File photoFile = new File(pendingPhotoPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each dimension to limit memory before rotating; a
                // 4000x3000 shot becomes 1000x750.
                options.inSampleSize = 4;
                Bitmap photo = BitmapFactory.decodeFile(pendingPhotoPath, options);
                // The camera app wrote the full image to pendingPhotoPath through EXTRA_OUTPUT.
                // That file is overwritten here with the reduced, upright JPEG, so the upload
                // later sends the smaller file.
                if (photoFile.exists()) {
                    final int rotateAngle = AppUtils.getExifRotationDegrees(pendingPhotoPath);
                    // Rotates the pixels by the EXIF angle, e.g. 90 for a portrait shot, since
                    // Bitmap.compress writes no orientation tag into the re-saved JPEG.
                    if (rotateAngle != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotateAngle);
                        Bitmap rotatedPhoto = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        // The source bitmap is recycled once the rotated copy exists, and the copy
                        // once it is saved, so neither outlives this block.
                        photo.recycle();
                        saveBitmap(rotatedPhoto, pendingPhotoPath);
                        rotatedPhoto.recycle();
                    } else {
                        saveBitmap(photo, pendingPhotoPath);
                        photo.recycle();
                    }
                    System.gc();
                }
                // The saved file is decoded again through AppUtils for the preview, and showPhoto
                // records pendingPhotoPath for the target.
                Bitmap uiPhoto = AppUtils.decodeFileDirect(pendingPhotoPath, 4);
                showPhoto(targetIndex, pendingPhotoPath, uiPhoto);
            } else {
                // Picker results are first resolved to a readable path, and
                // AppUtils.compressImageFile then writes into pendingPhotoPath. The request code
                // minus 1 gives the target, e.g. code 2 is health.
                AppUtils.compressImageFile(getPathFromUri(data.getData()), pendingPhotoPath, this);
                Log.d("TAG", pendingPhotoPath);
                Bitmap image = AppUtils.decodeFileSampled(pendingPhotoPath, 4);
                showPhoto(requestCode - 1, pendingPhotoPath, image);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Shows the preview, removes the target's inner layout entirely and records the path that
     * submit will upload; an index outside 0 to 2 matches no case and does nothing.
     */
    private void showPhoto(int targetIndex, String photoPath, Bitmap image) {
        switch (targetIndex) {
        case identityIndex:
            identityImage.setImageBitmap(image);
            identityLayout.setVisibility(View.GONE);
            identityPhotoPath = photoPath;
            break;
        case healthIndex:
            healthImage.setImageBitmap(image);
            healthLayout.setVisibility(View.GONE);
            healthPhotoPath = photoPath;
            break;
        case portraitIndex:
            portraitImage.setImageBitmap(image);
            portraitLayout.setVisibility(View.GONE);
            portraitPhotoPath = photoPath;
            break;
        }
    }

    private Boolean isValidRealName(String nameInput) {
        if (TextUtils.isEmpty(nameInput)) {
            return false;
        } else {
            // The whole input must match: 2 to 5 characters from U+4E00 to U+9FA5, optionally
            // repeated after a middle dot. A two-character name passes; one character, six in a
            // row, or any Latin letter fails.
            String nameMatchRegex = "[\u4e00-\u9fa5]{2,5}(?:·[\u4e00-\u9fa5]{2,5})*";
            return nameInput.matches(nameMatchRegex);
        }
    }
    
    private Boolean isValidIdNumber(String identityNumber) {
        if (TextUtils.isEmpty(identityNumber)) {
            return false;
        } else {
            // Accepts exactly 15 digits, 18 digits, or 17 digits followed by X or x; 16 digits, or
            // 17 digits plus Y, fail. No checksum is computed.
            String idMatchRegex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
            return identityNumber.matches(idMatchRegex);
        }
    }
    
    /**
     * Resolves a content URI through the MediaStore DATA column. With no cursor, as for file URIs,
     * the URI path is used directly; with no DATA path, the content is copied to a local file.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            // Providers without a usable DATA column are read through a stream into a local copy.
            if (path == null) {
                // The _source suffix keeps this copy apart from pendingPhotoPath, which
                // compressImageFile uses as its output.
                path = copyUriToFile(uri, pendingPhotoPath + "_source");
            }
        } else {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Copies the stream in 8 KB chunks, replacing any existing file. Any exception prints the
     * trace and returns null, which becomes the source path passed on.
     */
    private String copyUriToFile(Uri uri, String filePath) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(filePath, false);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Writes a JPEG at quality 60, replacing the file; errors are only printed, and the file keeps
     * whatever the stream had written.
     */
    public static void saveBitmap(Bitmap savePhoto, String filePath) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath, false));
            savePhoto.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void writeStorageOver(boolean isSuc) {
        takeCameraInParent();
    }
    
    @Override
    public void takeCameraOver(boolean isSuc) {
        // Launches the camera only when isSuc is true; for health this gives request code 101 and
        // the output file tempPhotoPath + 1.
        super.takeCameraOver(isSuc);
        if (isSuc) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            int requestCode = cameraRequestBase + photoTargetIndex;
            pendingPhotoPath = tempPhotoPath + photoTargetIndex;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPhotoPath)));
            startActivityForResult(intent, requestCode);
        }
    }
    
    @SuppressWarnings("rawtypes")
    class SubmitVerificationTask extends AsyncTask {
        protected void onPreExecute() {
            showLoading("正在提交身份认证");
            super.onPreExecute();
        };
        @Override
        protected Object doInBackground(Object... params) {
            return submitVerification((String[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((Map<String, Object>) result);
        }
        protected Map<String, Object> submitVerification(String... params) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            DeliverUser currentUser = AppUtils.getCurrentDeliverUser();
            // A new DeliverUser carries only the id plus the changed fields, not a copy of the
            // current user.
            DeliverUser updateUser = new DeliverUser();
            updateUser.setId(currentUser.getId()); 
            // Each photo is uploaded only when a local path exists and the file reads. A failed
            // read or upload leaves that URL unset, and the request still goes out. ID and health
            // photos use the IDENTITY tag; the portrait uses DELIVER and stores both the small and
            // large URLs.
            if (identityPhotoPath != null) {
                byte[] photoBytes = AppUtils.readFileBytes(identityPhotoPath);
                if (photoBytes != null) {
                    Photo photo = ImageUploader.getInstance().uploadImage(photoBytes, "IDENTITY");
                    if (photo != null) {
                        updateUser.setIdentityPhotoUrl(photo.getLargeUrl());
                    }
                }
            }
            if (healthPhotoPath != null) {
                byte[] photoBytes = AppUtils.readFileBytes(healthPhotoPath);
                if (photoBytes != null) {
                    Photo photo = ImageUploader.getInstance().uploadImage(photoBytes, "IDENTITY");
                    if (photo != null) {
                        updateUser.setHealthCertPhotoUrl(photo.getLargeUrl());
                    }
                }
            }
            if (portraitPhotoPath != null) {
                byte[] photoBytes = AppUtils.readFileBytes(portraitPhotoPath);
                if (photoBytes != null) {
                    Photo photo = ImageUploader.getInstance().uploadImage(photoBytes, "DELIVER");
                    if (photo != null) {
                        updateUser.setSmallPhotoUrl(photo.getSmallUrl());
                        updateUser.setLargePhotoUrl(photo.getLargeUrl());
                    }
                }
            }
            // Outside update mode, the name and ID number are read from the inputs and the role is
            // set to 0.
            if (!updateMode) {
                updateUser.setName(realNameInput.getText().toString());
                updateUser.setIdentityNumber(identityNumberInput.getText().toString());
                updateUser.setRole((byte) 0);
            }
            Map<String, Object> input = new HashMap<String, Object>();
            input.put("DELIVER_USER", updateUser);
            input.put("USER_ACTION", UserProtocol.ACTION_DELIVER_EDIT);
            // The returned map goes unchanged to onPostExecute.
            resultMap = UserProtocol.getInstance().sendRequest(input);
            return resultMap;
        }
        protected void handleSubmitResult(Map<String, Object> resultMap) {
            dismissLoading();
            // Expects an Integer STATUS. 0 is success; anything else shows STATUS_MESSAGE and
            // keeps the screen open for another try.
            int resultCode = (Integer) resultMap.get("STATUS");
            if (resultCode == 0) {
                DeliverUser updatedUser = (DeliverUser) resultMap.get("DELIVER_USER");
                if (updatedUser != null) {
                    // Stores the returned user in the session and persists it through Prefs.
                    AppUtils.getSession().setUser(updatedUser);
                    Prefs.saveUserInfo();
                }
                // A first-time submission goes on to HomeActivity; update mode just closes and
                // returns to the caller.
                if (updateMode) {
                    Toast.makeText(IdentityVerificationActivity.this, "照片更新成功", Toast.LENGTH_LONG).show();
                } else {
                    String msg = "身份认证提交成功，我们将尽快审核，请耐心等候通知。";
                    Toast.makeText(IdentityVerificationActivity.this, msg, Toast.LENGTH_LONG).show();
                    Intent homeActivity=new Intent(IdentityVerificationActivity.this, 
                            HomeActivity.class);
                    IdentityVerificationActivity.this.startActivity(homeActivity);
                }
                IdentityVerificationActivity.this.finish();
            } else {
                String statusMsg = (String) resultMap.get("STATUS_MESSAGE");
                Toast.makeText(IdentityVerificationActivity.this, statusMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
