/*
 * Shows the signed-in user's profile and lets the user change the head image and gender here, or
 * open other screens to change name, card number, email and password. A new head image goes from
 * the camera or album, through the system crop screen, to an image upload and then a second call
 * that stores the returned path. Request codes 7, 8 and 9 link the camera, album and crop screens
 * to onActivityResult. The fields cameraUri, mApiUpload and currentGrnder carry state from a
 * request to its later result or callback. bindData reads the shared user data in BaseApplication,
 * which the callbacks update once the server accepts a change.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.GenderCallback;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.lib.CircleImageView;
import com.welvoro.insthub.android.manager.DownLoadManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.api.ApiUpload;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.PhotoUtil;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.welvoro.insthub.android.ui.widget.IPopupPhotoCallBack;
import com.welvoro.insthub.android.ui.widget.ImageLoadPopWindow;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 个人中心
 */
public class UserActivity extends BaseActivity implements GenderCallback {

    private CommonHeadView mCommonHeadView;
    private LinearLayout llyRootView;
    private RelativeLayout rllMemberHead, rllMemberName, rllMemberGender, rllMemberPhone, rllMemberEmail, rllMemberCardNO, rllMemberPassword;
    private CircleImageView cHeadImageView;
    private TextView tvName, tvGender, tvPhone, tvEmail, tvCarNo, tvPassword;
    private View viewLine;
    private Button btExit;
    /**
     * Built on first use in showLoadImageView and then reused, so its camera and album callbacks
     * are set only once.
     */
    private ImageLoadPopWindow mImageLoadPopWindow;
    /**
     * The MediaStore entry the camera writes into. It is kept until the camera result arrives,
     * which is either cropped or deleted on cancel.
     */
    private Uri cameraUri;
    /**
     * Upload result held between uploadImageCallback and headCallback, so the stored path can be
     * copied into the user data once updateHead succeeds.
     */
    private ApiUpload mApiUpload;
    /**
     * Gender picked in the dialog, waiting for server approval. genderCallback writes it to the
     * user data only when the result code is 0.
     */
    private String currentGrnder;

    /**
     * Runs bindData on every return to this screen, so edits saved by ModifyUserInfoActivity show
     * without extra wiring.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindData();
    }

    private void showLoadImageView() {
        if (mImageLoadPopWindow == null) {
            mImageLoadPopWindow = new ImageLoadPopWindow(getActivity());
            mImageLoadPopWindow.setEventCallBack(new IPopupPhotoCallBack() {
                @Override
                public void onClickCameraButton() {
                    loadImageFromCamera();
                }

                @Override
                public void onClickAlbumButton() {
                    loadImageFramAlbum();
                }
            });
        }
        // Anchored to the root layout found in bindViewById, so that method must have run first.
        mImageLoadPopWindow.show(llyRootView);
    }

    /**
     * 相机
     */
    private void loadImageFromCamera() {
        // Without external storage mounted, no MediaStore entry is made and the camera is not
        // started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The title comes from the current time in the pattern
            // year_month_day_hour_minute_second, with underscores between the parts.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            // Inserting makes an empty image entry first. EXTRA_OUTPUT then tells the camera to
            // save its full photo there rather than return a thumbnail.
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Request code 7 marks the camera in onActivityResult.
            startActivityForResult(intent, 7);
        } else {
            showShortToast("没有SD卡");
        }
    }

    /**
     * 相册
     */
    private void loadImageFramAlbum() {
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 8 marks the album pick in onActivityResult.
        startActivityForResult(picture, 8);
    }

    private void startPhotoZoom(Uri uri) {
        // The cropped image comes back under request code 9. aspectX and aspectY of 1 force a
        // square, and outputX/outputY scale it to 300 by 300 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data set, the crop screen puts the bitmap itself in the result extras under
        // "data", which saveCropPhoto reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9);
    }

    private void saveCropPhoto(final Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            // The bitmap is written to a local PNG because the upload sends a file, not a bitmap.
            final String headPath = PhotoUtil.saveToLocalPNG(bitmap);
            // This dialog stays open through both the upload and the updateHead call. Only the
            // callbacks close it.
            showLoadDialog("正在上传图片");
            String mimeType = "image/png";
            TypedFile fileToSend = new TypedFile(mimeType, new File(headPath));
            ServiceApi.getConnection().updateImage(fileToSend, BaseApplication.getInstance().getUserData().getUid(), uploadImageCallback);
        } else {
            showShortToast("照片获取失败");
        }
    }

    private void extractPhotoPath(Uri uri) {
        if (uri != null && !uri.equals("")) {
            startPhotoZoom(uri);
        } else {
            showShortToast("照片获取失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        showShortToast("SD不可用 ");
                        return;
                    }
                    // Some camera apps give no data URI when EXTRA_OUTPUT was set. The URI made
                    // before the capture is then used instead.
                    if (data == null || data.getData() == null) {
                        if (cameraUri != null) {
                            extractPhotoPath(cameraUri);
                        }
                    } else {
                        extractPhotoPath(data.getData());
                    }
                } else {
                    // The empty entry made for the camera is dropped when no photo was taken.
                    if (cameraUri != null) {
                        getContentResolver().delete(cameraUri, null, null);
                    }
                    showShortToast("取消上传");
                }
                break;
            case 8:
                // Back from the album with no data counts as a cancel, whatever the result code.
                if (data == null) {
                    showShortToast("取消上传");
                    return;
                }
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        showShortToast("SD不可用 ");
                        return;
                    }
                    Uri uri = data.getData();
                    extractPhotoPath(uri);
                } else {
                    showShortToast("照片获取失败");
                }
                break;
            case 9:
                // The crop result is checked only for null data, not for resultCode.
                if (data == null) {
                    showShortToast("取消上传");
                } else {
                    saveCropPhoto(data);
                }
                break;
        }
    }

    /**
     * Maps the gender code to its label: "-1" is not set, "1" male, "0" private and "2" female.
     * Any other value gives an empty string. A null param throws NullPointerException, because
     * equals is called on it.
     */
    public String getSexCode(String param) {
        String result = "";
        if (param.equals("-1")) {
            result = "未设置";
        } else if (param.equals("1")) {
            result = "男";
        } else if (param.equals("0")) {
            result = "保密";
        } else if (param.equals("2")) {
            result = "女";
        }
        return result;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = (CommonHeadView) findViewById(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);

        mCommonHeadView.setTitle(R.string.str_me);

        llyRootView = (LinearLayout) findViewById(R.id.rootView);
        rllMemberHead = (RelativeLayout) findViewById(R.id.rll_member_head_bar);
        rllMemberName = (RelativeLayout) findViewById(R.id.rll_member_name_bar);
        rllMemberGender = (RelativeLayout) findViewById(R.id.rll_member_gender_bar);
        rllMemberPhone = (RelativeLayout) findViewById(R.id.rll_member_phone_bar);
        rllMemberEmail = (RelativeLayout) findViewById(R.id.rll_member_email_bar);
        rllMemberCardNO = (RelativeLayout) findViewById(R.id.rll_member_cardno_bar);
        rllMemberPassword = (RelativeLayout) findViewById(R.id.rll_member_password_bar);
        viewLine = findViewById(R.id.password_line);

        cHeadImageView = (CircleImageView) findViewById(R.id.iv_member_head);
        tvName = (TextView) findViewById(R.id.tv_member_name);
        tvGender = (TextView) findViewById(R.id.tv_member_gender);
        tvPhone = (TextView) findViewById(R.id.tv_member_phone);
        tvEmail = (TextView) findViewById(R.id.tv_member_email);
        tvCarNo = (TextView) findViewById(R.id.tv_member_cardno);
        tvPassword = (TextView) findViewById(R.id.tv_member_password);
        btExit = (Button) findViewById(R.id.bt_exit);
    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCommonHeadView.btRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rllMemberHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadImageView();
            }
        });

        rllMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ModifyUserInfoActivity edits one field, chosen by the type in this bundle. The
                // same pattern serves the card number and email rows below.
                bundle.putInt(ModifyUserInfoActivity.KEY_MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_NAME);
                startActivity(ModifyUserInfoActivity.class, bundle);
            }
        });

        rllMemberGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the stored gender to preselect and calls back onSelectGender
                // on this activity.
                Dialog dialog = DialogWidget.createGenderDialog(UserActivity.this.getActivity(), BaseApplication.getInstance().getUserData().getUgender(), UserActivity.this);
                dialog.show();
            }
        });

        rllMemberCardNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(ModifyUserInfoActivity.KEY_MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_CARD_NO);
                startActivity(ModifyUserInfoActivity.class, bundle);
            }
        });

        rllMemberEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(ModifyUserInfoActivity.KEY_MODIFY_TYPE, ModifyUserInfoActivity.TYPE_MODIFY_EMAIL);
                startActivity(ModifyUserInfoActivity.class, bundle);
            }
        });

        rllMemberPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ModifyPasswordActivity.class);
            }
        });

        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the user data before finish means no later bindData runs on this
                // instance. bindData calls getUserData() without a null check.
                BaseApplication.getInstance().setUserData(null);
                // Stops push messages for this device after logout.
                XGPushManager.unregisterPush(getApplicationContext());
                finish();
            }
        });

    }

    @Override
    protected void bindData() {
        // An empty or null head path shows the default image. Otherwise the stored path is joined
        // to Constant.IMG_PREFIX_URL and loaded as a circular bitmap.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getUserData().getUhead())) {
            DownLoadManager.getInstance(getActivity()).getFinalCircleBitmap().display(cHeadImageView, Constant.IMG_PREFIX_URL + BaseApplication.getInstance().getUserData().getUhead());
        } else {
            cHeadImageView.setImageResource(R.drawable.icon_default_head);
        }
        tvName.setText(BaseApplication.getInstance().getUserData().getUnick());
        tvGender.setText(getSexCode(BaseApplication.getInstance().getUserData().getUgender()));
        tvPhone.setText(BaseApplication.getInstance().getUserData().getUphone());
        tvEmail.setText(BaseApplication.getInstance().getUserData().getUemail());
        tvCarNo.setText(BaseApplication.getInstance().getUserData().getUidentity());
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_me;
    }

    @Override
    public void onSelectGender(String gender) {
        // The label changes at once, before the server answers. genderCallback either commits
        // currentGrnder or puts the stored value back.
        currentGrnder = gender;
        tvGender.setText(getSexCode(gender));
        showLoadDialog("正在修改性别");
        ServiceApi.getConnection().updateGender(gender, BaseApplication.getInstance().getUserData().getUid(), genderCallback);
    }

    Callback<ApiUpload> uploadImageCallback = new Callback<ApiUpload>() {
        @Override
        public void failure(RetrofitError error) {
            // A failed upload closes the loading dialog and says why. The head image and user data
            // are left unchanged.
            dismissLoadDialog();
            showShortToast(error.getMessage());
        }

        @Override
        public void success(ApiUpload result, Response response) {
            if (result != null && !TextUtils.isEmpty(result.getData())) {
                // getData() is the server-side path of the uploaded file. It is kept so
                // headCallback can store it, and sent on in updateHead to make it the user's head
                // image.
                mApiUpload = result;
                ServiceApi.getConnection().updateHead(result.getData(), BaseApplication.getInstance().getUserData().getUid(), headCallback);
            } else {
                // A null result or empty path ends the chain here, so the dialog opened in
                // saveCropPhoto must be closed in this branch.
                dismissLoadDialog();
                showShortToast("修改失败");
            }
        }
    };

    private Callback<BaseResult> genderCallback = new Callback<BaseResult>() {

        @Override
        public void success(BaseResult result, Response response) {
            // The dialog is closed before any branch, so every success outcome closes it.
            dismissLoadDialog();
            if (result != null) {
                // Only code 0 counts as accepted. Any other code shows the server message and puts
                // the stored gender back on the label.
                if (result.getCode() == 0) {
                    // The user data changes only here, so a rejected or failed request leaves the
                    // stored gender as it was.
                    BaseApplication.getInstance().getUserData().setUgender(currentGrnder);
                } else {
                    showShortToast(result.getMessage());
                    tvGender.setText(getSexCode(BaseApplication.getInstance().getUserData().getUgender()));
                }
            } else {
                showShortToast("修改失败");
                tvGender.setText(getSexCode(BaseApplication.getInstance().getUserData().getUgender()));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast(error.getMessage());
            // On any failure the label goes back to the stored gender, undoing the optimistic
            // update made in onSelectGender.
            tvGender.setText(getSexCode(BaseApplication.getInstance().getUserData().getUgender()));

        }
    };

    private Callback<BaseResult> headCallback = new Callback<BaseResult>() {

        @Override
        public void success(BaseResult result, Response response) {
            dismissLoadDialog();
            if (result != null) {
                // The user data is updated only if the server accepted the change and the upload
                // result is still held. bindData then reloads the head image from the new path.
                if (result.getCode() == 0 && mApiUpload != null) {
                    BaseApplication.getInstance().getUserData().setUhead(mApiUpload.getData());
                    bindData();
                } else {
                    // On a rejected update the head image and stored path stay as they were, and
                    // the server message is shown.
                    showShortToast(result.getMessage());
                }
            } else {
                showShortToast("修改失败");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast(error.getMessage());
            tvGender.setText(getSexCode(BaseApplication.getInstance().getUserData().getUgender()));

        }
    };
}
