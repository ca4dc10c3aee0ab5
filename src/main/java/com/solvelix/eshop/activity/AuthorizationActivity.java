/*
 * Builds and saves an authorization picture. create fills the name, ID-card and grade views from
 * FenxiaoPreference when the stored grade power has bit 4 set. down lets grade IDs of 4 or more
 * capture the on-screen picture area as a PNG in external storage and register it with the media
 * store. If storage read permission is missing, it is requested through AndPermission, and the
 * success callback runs the capture again. Each time the window gains focus, the picture view is
 * resized to the drawable's aspect ratio at the view's current width, and the info block is pushed
 * down by a fifth of that width.
 */
package com.solvelix.eshop.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class AuthorizationActivity extends ActionBaseActivity {
    @BindView(R.id.auth_name)
    public TextView authNameTv;
    @BindView(R.id.auth_id)
    public TextView authIdTv;
    @BindView(R.id.auth_brand)
    public TextView authBrandTv;
    @BindView(R.id.auth_grade)
    public TextView authGradeTv;

    @BindView(R.id.auth_pic)
    public ImageView authPicIv;
    /**
     * This container is the region cropped out of the window capture and saved.
     */
    @BindView(R.id.auth_pic_layout)
    public View picLayout;

    @BindView(R.id.auth_info_layout)
    public View authInfoLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_authorization;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack(getString(R.string.authorization), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Tests power with mask 4: a power of 6 (binary 110) passes and 3 (binary 011) is refused.
     * authBrandTv is not filled here.
     */
    @OnClick(R.id.auth_create)
    public void create(){
        // 权限位 4：可生成授权书
        if((FenxiaoPreference.getGradePower(this,0) & 4)==0){
            Toast.makeText(this,"您的级别不能生成授权书",Toast.LENGTH_SHORT).show();
            return;
        }
        authNameTv.setText(FenxiaoPreference.getIDName(this));
        authIdTv.setText(FenxiaoPreference.getIDCard(this));
        authGradeTv.setText(FenxiaoPreference.getGradeName(this,0));
    }

    @OnClick(R.id.auth_down)
    public void down(){
        // Uses the grade ID rather than the power bits: ID 3 is refused and ID 4 proceeds.
        if(FenxiaoPreference.getGradeID(this)<4){
            Toast.makeText(this,"您的级别不能下载授权书",Toast.LENGTH_SHORT).show();
            return ;
        }
        // The returned bitmap is discarded, since only the saving side effect matters here.
        getBitmap();
    }


    /**
     * Request code 100 matches the request made in getBitmap. On a grant, the capture reruns, so
     * the save continues without a second tap.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if(requestCode == 100){
                getBitmap();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if(requestCode == 100){
                Toast.makeText(AuthorizationActivity.this,"外部存储权限申请失败，请在系统设置打开权限",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns null while a permission request is pending or when the window capture is null.
     * Otherwise it returns the cropped bitmap, even if saving it failed.
     */
    private Bitmap getBitmap(){

        // Only the read permission is checked before capturing.
        if(!AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(AuthorizationActivity.this, rationale).show();
                        }
                    })
                    .callback(listener)
                    .start();
            return null;
        }

        View view= picLayout;
        // The whole decor view is drawn into its drawing cache, then cut down to picLayout's
        // rectangle.
        View cv = getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        if (null != bmp) {
            int width = view.getWidth();
            int height = view.getHeight();

            int[] location=new int[2];
            view.getLocationOnScreen(location);
            // Crops at picLayout's screen position, e.g. a view at (0, 210) sized 1080x1500 keeps
            // rows 210 to 1709. The rectangle must lie inside the capture, or createBitmap throws
            // IllegalArgumentException.
            bmp=Bitmap.createBitmap(bmp, location[0], location[1], width, height);

            if (null != bmp) {

                try {
                    // 构建保存图片的文件路径
                    File file = new File(Environment.getExternalStorageDirectory()+"/com.evtenex.eshop/"+ "授权书.png");

                    // 文件和父目录都不存在时创建父目录
                    if ((!file.exists()) && (!file.getParentFile().exists())) {
                        // mkdirs runs only when neither the file nor its folder exists.
                        file.getParentFile().mkdirs();
                    }
                    // On Android O and later this also asks for write permission, but the request
                    // is asynchronous, so the write below still runs in this same call.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permission,1);
                    }
                    // If the stream cannot be opened, its FileNotFoundException reaches the outer
                    // catch and its toast. try-with-resources closes the stream even if compress
                    // throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The quality argument is ignored for PNG, which is lossless.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    }

                    // Only a FileNotFoundException from insertImage is caught here. Other failures
                    // fall through to the outer catch.
                    try {
                        // The file is copied into the media store under the title "screenshot",
                        // and the scanner broadcast asks for the saved path to be indexed.
                        MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), "screenshot" , null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        Toast.makeText(this,"下载成功,请在相册查看",Toast.LENGTH_SHORT).show();
                    }catch (FileNotFoundException e) {
                        Toast.makeText(this,"下载授权书失败,请打开app的存储权限",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                }
                } catch (Exception e) {

                    Toast.makeText(this,"请打开app的存储权限",Toast.LENGTH_SHORT).show();
                }

            }
        }
        return bmp;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, by which time the views have been measured, so getWidth
        // returns the laid-out width.
        if(hasFocus){
            getViewWidthAndHeight();
        }
    }

    private void getViewWidthAndHeight(){
        int width = authPicIv.getWidth();
        authPicIv.getHeight();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the size fields of opts are read afterwards, and the decoded bitmap itself is
        // dropped.
        BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_shouquanshu, opts);
        int picHeight = opts.outHeight;
        int picWith = opts.outWidth;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) authPicIv.getLayoutParams();

        // Keeps the drawable's aspect ratio at the view's width. For example, a 750x1000 drawable
        // in a 1080-wide view gives 1000 * 1080 / 750 = 1440. Multiplying before dividing avoids
        // losing the fraction.
        lp.height = picHeight * width / picWith;
        lp.width = width;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        authPicIv.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpInfo = (RelativeLayout.LayoutParams)authInfoLayout.getLayoutParams();
       // The top margin is a fifth of the picture width, e.g. 1080 / 5 = 216 pixels.
       lpInfo.setMargins(0, (width/5),0,0);
        authInfoLayout.setLayoutParams(lpInfo);
    }
}
