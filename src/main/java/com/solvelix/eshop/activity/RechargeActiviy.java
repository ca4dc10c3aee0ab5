/*
 * Lets the user top up a wallet by choosing one of three payment check boxes, which set
 * rechargeType to 2 (WeChat), 3 (Alipay) or 4 (offline) and are kept mutually exclusive by their
 * listeners. Confirming in offline mode uploads the amount, the remitter name and a proof image
 * picked from the album as one multipart request. Confirming in WeChat mode runs a chain of calls:
 * rechargeWx creates a recharge and returns its id, wxUnifyOrder builds a payment order, and
 * WxPayUtil hands that order to the WeChat app. The fields payResult and rechargeId survive the
 * trip out to WeChat, so onResume can check the recharge once and open the detail screen. Every
 * response handler treats ret 0 as success; ret 999 shows a token message and starts
 * FenxiaoService with login set to 0.
 */
package com.solvelix.eshop.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Recharge;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.bean.WxPayOrder;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.PhotoUtils;
import com.solvelix.eshop.util.RealPathFromUriUtils;
import com.solvelix.eshop.util.WxPayUtil;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 充值页面
 */
public class RechargeActiviy extends ActionBaseActivity{

    /**
     * The three check boxes act as a radio group only through the listeners set in init, since
     * each listener unchecks the other two.
     */
    @BindView(R.id.check_weixin)
    public CheckBox checkWeixin;
    @BindView(R.id.check_alipay)
    public CheckBox checkAlipay;
    @BindView(R.id.check_offline)
    public CheckBox checkOffPay;
    /**
     * This view is both the click target that starts picking a proof image and the preview of the
     * image once it has been chosen.
     */
    @BindView(R.id.recharge_add_pic)
    public ImageView addPic;
    @BindView(R.id.recharge_amount)
    public EditText rechargeAmount;
    @BindView(R.id.recharge_remitter)
    public EditText rechargeRemitter;
    /**
     * Only the offline listener makes this layout visible; the WeChat and Alipay listeners hide it
     * again.
     */
    @BindView(R.id.recharge_confirm_layout)
    public View confirmLayout;
    /**
     * Set to true only after a WeChat pay request has been sent; onResume reads it once and clears
     * it.
     */
    private boolean payResult = false;
    /**
     * Stays 0 until a box is checked, and rechargeConfirm refuses to submit while it is 0; the
     * codes match the mode codes shown in RechargeDetailActiviy.
     */
    private int rechargeType = 0;//选择的充值类型
    /**
     * Filesystem path of the chosen proof image, set in onActivityResult; while it is null, an
     * offline submission stops with a prompt.
     */
    private String realPathFromUri;
    /**
     * Recharge id returned by rechargeWx; it is sent as the order number to wxUnifyOrder and later
     * used for rechargeCheck in onResume.
     */
    private String rechargeId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The left button closes the page and the right one opens the recharge history.
        setMyActionBar(getString(R.string.recharge), 0, "", 0, "充值记录", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(RechargeActiviy.this, RechargeHistoryActiviy.class));
            }
        });
        //checkbox图标大小
        Drawable weixinDrawable = this.getResources().getDrawable(R.drawable.bg_checkbox);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds (50 by 50 pixels)
        // must be set first or nothing visible is drawn.
        weixinDrawable.setBounds(0, 0, 50, 50);
        checkWeixin.setCompoundDrawables(weixinDrawable, null,null,null);

        Drawable alipayDrawable = this.getResources().getDrawable(R.drawable.bg_checkbox);
        alipayDrawable.setBounds(0, 0, 50, 50);
        checkAlipay.setCompoundDrawables(alipayDrawable, null,null,null);

        Drawable offPayDrawable = this.getResources().getDrawable(R.drawable.bg_checkbox);
        offPayDrawable.setBounds(0, 0, 50, 50);
        checkOffPay.setCompoundDrawables(offPayDrawable, null,null,null);


        // Only a check event acts, so unchecking a box by tapping it keeps the old rechargeType;
        // the setChecked(false) calls re-enter the other listeners with isChecked false, where
        // they do nothing except the Alipay notice.
        checkWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rechargeType = 2;
                    checkWeixin.setChecked(isChecked);
                    checkAlipay.setChecked(false);
                    checkOffPay.setChecked(false);
                    confirmLayout.setVisibility(View.GONE);
                }
            }
        });

        checkAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The notice shows before the isChecked test, so it appears on every change of
                // this box, including when another listener unchecks it.
                Toast.makeText(RechargeActiviy.this, "暂缓开通", Toast.LENGTH_LONG).show();
                if(isChecked){
                    rechargeType = 3;
                    checkWeixin.setChecked(false);
                    checkAlipay.setChecked(isChecked);
                    checkOffPay.setChecked(false);
                    confirmLayout.setVisibility(View.GONE);
                }
            }
        });

        checkOffPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rechargeType = 4;
                    checkOffPay.setChecked(isChecked);
                    checkAlipay.setChecked(false);
                    checkWeixin.setChecked(false);
                    // Offline is the only mode that shows confirmLayout.
                    confirmLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //充值输入框，最多输入两位小数
        InputFilter[] filters = {new InputFilter() {
            // For an InputFilter, returning null keeps the inserted text, and any other returned
            // text replaces the insertion.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: typing "." into an empty field inserts "0." instead.
                if (source.equals(".")&&dest.toString().length() == 0) {
                    return "0.";
                }

                if(dest.toString().contains(".")){
                    int index = dest.toString().indexOf(".");
                    // Example: for dest "12.34", index is 2 and ".34" has length 3, so any further
                    // insertion after the point is dropped; digits before it can still be typed.
                    if(dstart > index && dest.toString().substring(index).length() ==3){//输入两位小数后，除了删除以外，都返回空
                        // Returning empty text rejects an insertion, while a deletion, whose
                        // source is already empty, still goes through.
                        return "";
                    }
                }
                return null;
            }
        }};
        rechargeAmount.setFilters(filters);
    }

    /**
     * With read permission already granted, the album opens at once; otherwise permission is
     * requested with code 300, and listener.onSucceed opens the album after the grant.
     */
    @OnClick(R.id.recharge_add_pic) //获取支付凭证
    public void addPic() {
        if(AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            pickImageFromAlbum();
        }else {
            // Request code 300 must match the checks in listener, because both callbacks ignore
            // every other code.
            AndPermission.with(this).requestCode(300).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(RechargeActiviy.this,rationale).show();
                        }
                    })
                    .callback(listener).start();
            Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shared permission callback for addPic; it reacts only to request code 300.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if(requestCode == 300){
                pickImageFromAlbum();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if(requestCode == 300){
                Toast.makeText(RechargeActiviy.this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Checks run in this order: a mode must be chosen, then the fields and proof that mode needs;
     * a failed check shows a toast and sends nothing.
     */
    @OnClick(R.id.recharge_confirm) //确认充值
    public void rechargeConfirm(){
        final String amount = rechargeAmount.getText().toString().trim();
        final String remitter = rechargeRemitter.getText().toString().trim();
        if(rechargeType == 0){
            Toast.makeText(RechargeActiviy.this, "请选择支付方式", Toast.LENGTH_LONG).show();
            return;
        }

        if (rechargeType == 4) {  //选择线下支付时
            if(TextUtils.isEmpty(amount) || TextUtils.isEmpty(remitter)){
                Toast.makeText(RechargeActiviy.this, "请填写充值金额和汇款人", Toast.LENGTH_LONG).show();
                return;
            }

            // Null means no image has been picked yet, or resolving the picked URI to a path did
            // not succeed.
            if(realPathFromUri == null){
                Toast.makeText(RechargeActiviy.this, "请选择充值凭证", Toast.LENGTH_LONG).show();
                return;
            }
            // On API 26 and above this also asks for write permission with code 1; the request is
            // asynchronous, and the upload below goes ahead without waiting for the answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String[] mPermission = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                requestPermissions(mPermission, 1);
            }
            // A null body is reported to the user as a storage permission problem, and the
            // submission stops.
            RequestBody requestBody = PhotoUtils.filesToMultipartBody(realPathFromUri);
            if (requestBody == null) {
                Toast.makeText(this, "外部存储权限申请失败，请在系统设置打开权限", Toast.LENGTH_LONG).show();
                return;
            }
            // The image is sent as form field "img" under the file's own name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("img",new File(realPathFromUri).getName(), requestBody);
            try {
                SubscriberListener<ResponseBody<ResponseString>> listener = new SubscriberListener<ResponseBody<ResponseString>>() {
                    @Override
                    public void onNext(ResponseBody<ResponseString> responseBody) {
                        // On ret 0 the offline request counts as submitted for review and the page
                        // closes, so the wallet is not credited here.
                        if(responseBody.getRet() == 0){
                            Toast.makeText(RechargeActiviy.this, "提交成功,等待后台审核成功后添加到钱包", Toast.LENGTH_LONG).show();
                            RechargeActiviy.this.finish();
                        }else if (responseBody.getRet() == 999) {
                            Toast.makeText(RechargeActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                            Intent mainservice = new Intent(RechargeActiviy.this, FenxiaoService.class);
                            mainservice.putExtra("login", 0);
                            startService(mainservice);
                        } else {
                            Toast.makeText(RechargeActiviy.this, responseBody.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                // Any exception thrown while building or starting the request is only printed, and
                // the user sees no message.
                HttpMethods.getInstance().recharge(new ProgressSubscriber(listener,this),rechargeType,amount,remitter,body);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // WeChat mode needs only the amount, and paying takes two server calls: this one creates
        // the recharge, and wxPay then orders the payment.
        if (rechargeType == 2) {
            if(TextUtils.isEmpty(amount)){
                Toast.makeText(RechargeActiviy.this, "请填写充值金额", Toast.LENGTH_LONG).show();
                return;
            }
            SubscriberListener<ResponseBody<ResponseString>> listener = new SubscriberListener<ResponseBody<ResponseString>>() {
                @Override
                public void onNext(ResponseBody<ResponseString> responseBody) {
                    if(responseBody.getRet() == 0){
                        // The id is kept in the field so that onResume can check this recharge
                        // after the user comes back from WeChat.
                        rechargeId = responseBody.getData().getRechargeId();
                        wxPay(rechargeId,amount);
                    }else if (responseBody.getRet() == 999) {
                        Toast.makeText(RechargeActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                        Intent mainservice = new Intent(RechargeActiviy.this, FenxiaoService.class);
                        mainservice.putExtra("login", 0);
                        startService(mainservice);
                    } else {
                        Toast.makeText(RechargeActiviy.this, responseBody.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            };

            HttpMethods.getInstance().rechargeWx(new ProgressSubscriber(listener,this),rechargeType,amount);
        }
    }

    /**
     * Registers with WeChat, then asks the server for a unified order for this recharge id and
     * amount. On ret 0, the order is sent to WeChat only if the installed app supports payment;
     * otherwise the user is asked to install or upgrade WeChat, and payResult stays false.
     */
    private void wxPay(String orderNo,String amount){
        WxPayUtil.reGegisterWx(getApplicationContext());
        SubscriberListener<ResponseBody<WxPayOrder>> listener = new SubscriberListener<ResponseBody<WxPayOrder>>() {
            @Override
            public void onNext(ResponseBody<WxPayOrder> responseBody) {
                if(responseBody.getRet() == 0){
                    if (WxPayUtil.isPaySupported()) {
                        WxPayUtil.sendPayReq(responseBody.getData());
                        // Setting the flag after sending the request lets onResume tell a return
                        // from WeChat apart from any other resume.
                        payResult = true;
                    } else {
                        Toast.makeText(RechargeActiviy.this, "请安装或升级微信", Toast.LENGTH_LONG).show();
                    }
                }else if (responseBody.getRet() == 999) {
                    Toast.makeText(RechargeActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent mainservice = new Intent(RechargeActiviy.this, FenxiaoService.class);
                    mainservice.putExtra("login", 0);
                    startService(mainservice);
                } else {
                    Toast.makeText(RechargeActiviy.this, responseBody.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        };

        // The 2 here is the WeChat mode code, the same value as rechargeType for WeChat.
        HttpMethods.getInstance().wxUnifyOrder(new ProgressSubscriber(listener,this),2,orderNo,amount);
    }


    //充值详情
    private void rechargeCheck(String orderNo){
        SubscriberListener<ResponseBody<Recharge>> listener = new SubscriberListener<ResponseBody<Recharge>>() {
            @Override
            public void onNext(ResponseBody<Recharge> responseBody) {
                if(responseBody.getRet() == 0){
                    Toast.makeText(RechargeActiviy.this, "支付成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(RechargeActiviy.this, RechargeDetailActiviy.class);
                    // The key "recharge" must match the one RechargeDetailActiviy reads with
                    // getSerializableExtra.
                    intent.putExtra("recharge", responseBody.getData());
                    startActivity(intent);
                    RechargeActiviy.this.finish();
                }else if (responseBody.getRet() == 999) {
                    Toast.makeText(RechargeActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent mainservice = new Intent(RechargeActiviy.this, FenxiaoService.class);
                    mainservice.putExtra("login", 0);
                    startService(mainservice);
                } else {
                    Toast.makeText(RechargeActiviy.this, responseBody.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        };

        HttpMethods.getInstance().rechargeCheck(new ProgressSubscriber(listener,this),orderNo);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user pays in WeChat and returns, so payResult is true, rechargeType is 2
        // and rechargeId is set; the recharge is checked once and the flag is cleared, so later
        // resumes skip the query. If rechargeId is empty, the flag stays set.
        if(payResult && rechargeType == 2){
            if(!TextUtils.isEmpty(rechargeId)){
                rechargeCheck(rechargeId);
                payResult = false;
            }
        }
    }

    //从相册选择图片
    public void pickImageFromAlbum() {
        Intent intentImage = new Intent();
        intentImage.setAction(Intent.ACTION_PICK);
        intentImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentImage, 222);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result other than cancel is treated as a picked
        // image.
        if (resultCode == RESULT_CANCELED) { //点击取消从相册选择
            Toast.makeText(this, "点击取消从相册选择", Toast.LENGTH_LONG).show();
        } else {
            try {
                // If data is null, this throws a NullPointerException, which the catch below only
                // prints.
                Uri uri = data.getData();
                addPic.setImageURI(uri);
                // The preview uses the URI directly, while the upload needs a filesystem path, so
                // the URI is resolved and the path stored for rechargeConfirm.
                realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rechargeAmount.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(rechargeRemitter.getWindowToken(), 0); //强制隐藏键盘
        return true;
    }
}
