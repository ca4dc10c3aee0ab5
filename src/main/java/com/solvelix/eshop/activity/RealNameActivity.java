/*
 * Collects a user's real-name verification data: name, ID number, gender and two ID photos picked
 * from the gallery, then uploads them in one multipart request. Tapping either photo slot checks
 * storage-read permission and starts a gallery pick with request code 11 or 22. onActivityResult
 * uses that code to show the chosen image in the matching slot and store its file path. The radio
 * group listener keeps genderId in step with the selected button. commit validates the fields in
 * order, builds the positive and negative parts from the stored paths, and hands them to
 * HttpMethods with a ProgressSubscriber whose listener finishes the activity when the response
 * reports success.
 */
package com.solvelix.eshop.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.Config;
import com.solvelix.eshop.util.PhotoUtils;
import com.solvelix.eshop.util.RealPathFromUriUtils;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RealNameActivity extends ActionBaseActivity {

    @BindView(R.id.realname_name)
    public EditText realNameEd;
    @BindView(R.id.realname_id)
    public EditText realIdEd;
    @BindView(R.id.RadioGroup)
    public RadioGroup radioGroup;   //性别按钮组
    @BindView(R.id.RadioButton_man)
    public RadioButton radioMan;   //性别选项-男
    @BindView(R.id.RadioButton_female)
    public RadioButton radioFemale;   //性别选项-女
    @BindView(R.id.realname_name_add_positive)
    public ImageView picPos;
    @BindView(R.id.realname_name_add_negative)
    public ImageView picNeg;

    /**
     * Stays 0 until the user picks a button, and commit refuses to submit while it is 0.
     */
    private int genderId = 0; //性别1男 2女
    /**
     * Set by onActivityResult for request code 11 and read by commit to build the "positive" part;
     * it is null until a front image has been resolved.
     */
    private String picPosPath;
    /**
     * Set by onActivityResult for request code 22 and read by commit to build the "negative" part;
     * it is null until a back image has been resolved.
     */
    private String picNegPath;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_realname;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack(getString(R.string.realname_auth), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                RealNameActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Each radio button gets its own drawable instance with explicit 50x50 bounds, because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing unless bounds
        // are set.
        Drawable manDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        manDrawable.setBounds(0, 0, 50, 50);// 设置边界
        radioMan.setCompoundDrawables(manDrawable, null, null, null);

        Drawable femaleDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        femaleDrawable.setBounds(0, 0, 50, 50);// 设置边界
        radioFemale.setCompoundDrawables(femaleDrawable, null, null, null);

        //RadioGroup选中状态改变监听器
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves genderId at its previous value.
                if (checkedId == R.id.RadioButton_man) {
                    genderId = 1;
                }else if (checkedId == R.id.RadioButton_female) {
                    genderId = 2;
                }
            }
        });
    }


    @OnClick(R.id.realname_name_add_positive)
    public void addPosPic() {
        // With permission already granted, the gallery opens at once with request code 11, which
        // onActivityResult maps to the front slot. Otherwise a request under code 300 is started
        // with a rationale dialog, and its result is reported through listener.
        if(AndPermission.hasPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            pickImageFromAlbum(11);
        }else{
            AndPermission.with(this).
                    requestCode(300).
                    permission(Manifest.permission.READ_EXTERNAL_STORAGE).
                    rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(RealNameActivity.this, rationale).show();
                        }
                    }).
                    callback(listener).
                    start();
            Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.realname_name_add_negative)
    public void addNegPic() {
        // Mirrors addPosPic but uses request code 22, so the result fills the back slot.
        if(AndPermission.hasPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            pickImageFromAlbum(22);
        }else{
            AndPermission.with(this).
                    requestCode(300).
                    permission(Manifest.permission.READ_EXTERNAL_STORAGE).
                    rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(RealNameActivity.this, rationale).show();
                        }
                    }).
                    callback(listener).
                    start();
            Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
        }

    }

    //从相册选择图片
    public void pickImageFromAlbum(int requestCode) {
        // ACTION_PICK on the external images URI lets the user choose one image; the request code
        // passed in comes back to onActivityResult unchanged, which is how the two slots are told
        // apart.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shared callback for both permission requests. Only a denial under request code 300 produces
     * feedback; a grant does nothing, so the user must tap the slot again to open the gallery.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 300) {
                Toast.makeText(RealNameActivity.this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick(R.id.recharge_confirm)
    public void commit() {
        // Checks run in a fixed order (name, ID number, ID format via Config.cardCodeVerifySimple,
        // then gender), and the first failure shows its toast and returns. For example, an empty
        // name is reported even if the ID is also blank.
        String realName = realNameEd.getText().toString().trim();
        String realId = realIdEd.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(realId)) {
            Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Config.cardCodeVerifySimple(realId)) {
            Toast.makeText(this, "身份证号码输入格式有误,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        if (genderId == 0) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // On API 26 and above a write-storage request is fired before the files are read; the
            // call is asynchronous, so the code below runs without waiting for the answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 1);
            }
            // A null body from PhotoUtils stops submission with a toast before any network call;
            // the front image is checked before the back.
            RequestBody requestPos = PhotoUtils.filesToMultipartBody(picPosPath);
            if (requestPos == null) {
                Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
                return;
            }
            // Each part is built from its form field name plus the file's own name, e.g. a path
            // ending in /DCIM/a.jpg sends filename a.jpg.
            MultipartBody.Part positive = MultipartBody.Part.createFormData("positive", new File(picPosPath).getName(),
                    requestPos);
            RequestBody requestNeg = PhotoUtils.filesToMultipartBody(picNegPath);
            if (requestNeg == null) {
                Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
                return;
            }
            MultipartBody.Part negative = MultipartBody.Part.createFormData("negative", new File(picNegPath).getName(),
                    requestNeg);
            SubscriberListener<ResponseList<ResponseString>> subscriberListener = new
                    SubscriberListener<ResponseList<ResponseString>>() {
                @Override
                public void onNext(ResponseList<ResponseString> listResponseList) {
                    // A ret of 0 counts as success and closes the screen; any other value shows
                    // the server's msg and keeps the entered data for another try.
                    if (listResponseList.getRet() == 0) {
                        Toast.makeText(RealNameActivity.this, "提交成功,等待后台审核", Toast.LENGTH_LONG).show();
                        RealNameActivity.this.finish();
                    } else {
                        Toast.makeText(RealNameActivity.this, listResponseList.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // ProgressSubscriber wraps the listener with this activity as its context; the upload
            // carries name, ID, genderId (1 or 2) and both image parts.
            HttpMethods.getInstance().uploadiDCard(new
                            ProgressSubscriber<ResponseList<ResponseString>>(subscriberListener, this), realName, realId, genderId,
                    positive, negative);
        } catch (Exception e) {
            // Any exception while building the parts or starting the upload is logged and
            // reported to the user as a failed submission.
            Logger.i("e:"+e.toString());
            e.printStackTrace();
            Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel is checked before the request code, so backing out of either gallery pick shows
        // the same toast and leaves the stored paths as they were.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "点击取消从相册选择", Toast.LENGTH_LONG).show();
            return;
        } else {
            try {
                if (requestCode == 11) {
                    // The URI is shown directly in the slot while the resolved filesystem path is
                    // kept separately, because commit needs a path to build a File for upload.
                    Uri uriPos = data.getData();
                    picPos.setImageURI(uriPos);
                    //拿到图片的真实路径
                    picPosPath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                } else if (requestCode == 22) {
                    Uri uriNeg = data.getData();
                    picNeg.setImageURI(uriNeg);
                    //拿到图片的真实路径
                    picNegPath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                }
            } catch (Exception e) {
                // If resolving fails the exception is only printed; the preview may already show
                // the new image while the path field keeps its old value.
                e.printStackTrace();
            }
        }
    }

    /**
     * 响应触摸事件,隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by a child view reach here; the keyboard is hidden from both input
        // fields' windows, and returning true marks the event handled.
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(realNameEd.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(realIdEd.getWindowToken(), 0);
        return true;
    }
}
