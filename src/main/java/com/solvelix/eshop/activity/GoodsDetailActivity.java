/*
 * Shows one product and lets the user pick a quantity, buy it, or merge it into the local cart
 * table. The product arrives whole as the "goods" extra, or is fetched by the "goodsId" extra.
 * Either onCreate or the network callback in getGoodsDetail fills goodsDetail and then runs
 * initView and initBanner. Every click handler reads that same field and returns early while it is
 * still null. The chosen quantity lives in goodsDetail's selectNum: add, reduce and the count
 * dialog change it, and buy and addToCart read it, while the cart badge is read from and written
 * through the CartGoods table.
 */
package com.solvelix.eshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.DefaultExceptionHandler;
import com.solvelix.eshop.view.GlideImageLoader;
import com.solvelix.eshop.view.MyImageGetter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends Activity {
    @BindView(R.id.goods_detail_banner) public Banner banner;

    @BindView(R.id.goods_detail_tab_goods) public TextView tabGoodsTv;
    @BindView(R.id.goods_detail_tab_sucai) public TextView tabSucaiTv;
    @BindView(R.id.goods_detail_title) public TextView goodsTitleTv;
    @BindView(R.id.goods_detail_type) public TextView goodsTypeTv;
    @BindView(R.id.goods_detail_price) public TextView goodsPriceTv;
    @BindView(R.id.goods_detail_notice) public TextView goodsNoticeTv;
    @BindView(R.id.goods_detail_info) public TextView goodsInfoTv;
    @BindView(R.id.tv_reduce) public TextView reduceTv;
    @BindView(R.id.tv_num) public TextView numTv;
    @BindView(R.id.tv_add) public TextView addTv;
    @BindView(R.id.goods_detail_cart_layout) public View cartLayout;
    @BindView(R.id.goods_detail_cart_number) public TextView cartNumTv;

    /**
     * Set once, either from the intent or from the detail request; until then every click handler
     * returns early, so taps made while the request is pending do nothing.
     */
    public Goods goodsDetail;
    /**
     * Defaults to 0 when the extra is absent, and only a value above 0 starts a fetch.
     */
    public long goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        StatusBarCompat.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.colorPrimary), false);
        ButterKnife.bind(this);
        // Replaces the process-wide handler for uncaught exceptions on every thread, not only this
        // screen's, each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));

        // A passed-in object wins, and the id is used only when no object came. With neither, or
        // with an id of 0 or below, the screen keeps its layout text and the null checks make
        // every button inert.
        goodsDetail = (Goods) getIntent().getSerializableExtra("goods");
        goodsId = getIntent().getLongExtra("goodsId",0);
        if(goodsDetail != null) {
            initView();
            initBanner();
        } else if (goodsDetail == null && goodsId > 0 ) {
            getGoodsDetail(goodsId);
        }
    }

    public void initView() {
        if(goodsDetail != null) {
            goodsTitleTv.setText(goodsDetail.getTitle());
            goodsTypeTv.setText(getString(R.string.guige) + goodsDetail.getDescription());
            goodsPriceTv.setText(getString(R.string.RMB) + goodsDetail.getCurrentPrice());
            goodsNoticeTv.setText(goodsDetail.getNotice());
            // Resets the quantity to 1, so whatever selectNum the passed-in object carried is
            // discarded.
            goodsDetail.setSelectNum(1);
            numTv.setText(goodsDetail.getSelectNum() + "");
            goodsInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            goodsInfoTv.setMovementMethod(LinkMovementMethod.getInstance());

            if ( !TextUtils.isEmpty(goodsDetail.getDetail())) {
                // The detail is rendered as HTML, with MyImageGetter handed the TextView to supply
                // images for img tags. An empty detail leaves the view's existing text in place.
                goodsInfoTv.setText(Html.fromHtml(goodsDetail.getDetail(),new MyImageGetter(this,goodsInfoTv),null));
            }

            CartGoodsDao goodsDao = DbCore.getSession().getCartGoodsDao();
            // The cart row is looked up by product id, the same key addToCart writes with setId.
            // The badge shows that row's quantity only when it is above zero, and is hidden
            // otherwise.
            CartGoods goods = goodsDao.queryBuilder().where(CartGoodsDao.Properties.Id.eq(goodsDetail.getProductId())).build().unique();
            if(goods != null && goods.getSelectNum() > 0) {
                cartNumTv.setText(goods.getSelectNum() + "");
                cartNumTv.setVisibility(View.VISIBLE);
            } else {
                cartNumTv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    /**
     * Images must be set before start(). getBannerImages also hides the whole banner when the
     * gallery is empty, in which case start runs over an empty list.
     */
    public void initBanner(){
        //Banner 的一些相关设置,包括样式,图片加载器,动画,等参数

        //设置 banner 的样式
        banner.setBannerStyle(1);
        //设置 图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置 banner 的图片的 URL 集合
        banner.setImages(getBannerImages());
        //设置 banner 的过渡动画
        banner.setBannerAnimation(Transformer.Default);
        // 设置 banner 是否自动轮播
        banner.isAutoPlay(true);
        //设置 轮播时长
        banner.setDelayTime(3000);
        //设置 指示器的位置
        banner.setIndicatorGravity(6);

        //设置 banner 完成以上配置并开始运行
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Returns the gallery URLs, or an empty list when goodsDetail or its gallery is missing or the
     * gallery has no entries. As a side effect it shows or hides the banner to match.
     */
    public List<String> getBannerImages() {
        List<String> images = new ArrayList<>();

        if(goodsDetail != null && goodsDetail.getGallery() != null && goodsDetail.getGallery().size() > 0 ) {
            banner.setVisibility(View.VISIBLE);
            images.addAll(goodsDetail.getGallery());
        } else {
            banner.setVisibility(View.GONE);
        }
        return images;
    }

    @OnClick(R.id.goods_detail_buy)
    public void buy(){//购买
        // Bit 0 of the grade power gates buying. Until the stored grade is found in the grade map,
        // the power reads as -1 (every bit set). Power 3 passes (3 & 1 = 1), power 2 is refused.
        int power = FenxiaoPreference.getGradePower(GoodsDetailActivity.this,0);
        if ( (power & 1) == 0){//没有购买权限
            Toast.makeText(GoodsDetailActivity.this,"您还没有购买商品的权限,请联系客服",Toast.LENGTH_LONG).show();
            return;
        }

        // A quantity of 0 is reachable through reduce or the dialog, so it is refused here as well
        // as in addToCart.
        if (goodsDetail == null) return;
        if(goodsDetail.getSelectNum() <= 0) {
            Toast.makeText(this,"请选择数量",Toast.LENGTH_LONG).show();
            return;
        }
        // The total is quantity times the parsed unit price, for example 3 × 12.5 = 37.5. It
        // travels to OrderConfirmActivity with a one-element list holding this same goodsDetail
        // object.
        Double tatalPrice = goodsDetail.getSelectNum() * Double.valueOf(goodsDetail.getCurrentPrice());

        List<Goods> newOrdergoods = new ArrayList<>();
        newOrdergoods.add(goodsDetail);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newOrdergoods", (Serializable) newOrdergoods);
        bundle.putDouble("goodsTotalPrice", tatalPrice);
        intent.setClass(this, OrderConfirmActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tv_add)
    public void add(){
        if (goodsDetail == null) return;
        // The quantity stops at the stock: with stock 5 and 5 selected, another tap only shows the
        // shortage toast.
        if(goodsDetail.getSelectNum() < goodsDetail.getStock()) {
            goodsDetail.setSelectNum(goodsDetail.getSelectNum() + 1);
            numTv.setText(""+goodsDetail.getSelectNum());
        } else {
            Toast.makeText(this,"库存不足,请联系商务",Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.tv_reduce)
    public void reduce(){
        if (goodsDetail == null) return;
        // The floor is 0, not 1, so reduce can bring the quantity to 0; buy and addToCart then
        // reject it.
        if(goodsDetail.getSelectNum() > 0) {
            goodsDetail.setSelectNum(goodsDetail.getSelectNum() - 1);
            numTv.setText(""+goodsDetail.getSelectNum());
        }
    }

    @OnClick(R.id.tv_num)
    public void editNum(){
        if (goodsDetail == null) return;
        showCountDialog();
    }

    @OnClick(R.id.goods_detail_add_cart)
    public void addToCart(){
        if (goodsDetail == null) return;
        // Only a stock of exactly 0 is refused here.
        if(goodsDetail.getStock() == 0) {
            Toast.makeText(this,"库存不足,暂时不能添加到购物车,请联系商务",Toast.LENGTH_LONG).show();
            return;
        }

        if(goodsDetail.getSelectNum() <= 0) {
            Toast.makeText(this,"请选择数量",Toast.LENGTH_LONG).show();
            return;
        }

        if(goodsDetail != null) {
            CartGoods cartGoods = new CartGoods();
            cartGoods.setId(goodsDetail.getProductId());
            cartGoods.setImg(goodsDetail.getImg());
            cartGoods.setTitle(goodsDetail.getTitle());
            cartGoods.setDescription(goodsDetail.getDescription());
            // amount records the stock, while the chosen quantity goes in selectNum.
            cartGoods.setAmount(goodsDetail.getStock());
            cartGoods.setCurrentPrice(goodsDetail.getCurrentPrice());
            cartGoods.setSelectNum(goodsDetail.getSelectNum());
            cartGoods.setIsSync(0);

            CartGoodsDao goodsDao = DbCore.getSession().getCartGoodsDao();
            // An existing row for this product absorbs the new quantity instead of a second row
            // being added: 2 already in the cart plus 3 selected saves 5. Merged rows get operate
            // 3 and new rows operate 1, and both are marked isSync 0.
            CartGoods localGoods = goodsDao.queryBuilder().where(CartGoodsDao.Properties.Id.eq(cartGoods.getId())).build().unique();
            if(localGoods != null) {
                localGoods.setSelectNum(localGoods.getSelectNum() + cartGoods.getSelectNum());
                localGoods.setOperate(3);
                localGoods.setIsSync(0);
                goodsDao.update(localGoods);
                cartNumTv.setText(localGoods.getSelectNum() + "");
            } else {
                cartGoods.setOperate(1);
                cartGoods.setIsSync(0);
                // insert returns the new row id, and only a positive id shows the toast and makes
                // the badge visible. The merge branch above changes only the badge text, not its
                // visibility.
                if(goodsDao.insert(cartGoods) > 0) {
                    Toast.makeText(this,"添加到购物车",Toast.LENGTH_LONG).show();
                    cartNumTv.setText(cartGoods.getSelectNum() + "");
                    cartNumTv.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @OnClick(R.id.goods_detail_cart_layout)
    public void toCart(){
        // Result code 2 is what the caller receives when the user leaves for the cart rather than
        // backing out.
        setResult(2);
        finish();
    }

    //商品详情
    private void getGoodsDetail(long id) {
        SubscriberListener<ResponseBody<Goods>> listener = new SubscriberListener<ResponseBody<Goods>>() {
            @Override
            public void onNext(ResponseBody<Goods> goodsDetailResponse) {
                // A ret of 0 fills the screen by running the same initView and initBanner as
                // onCreate. A ret of 999 shows the token-expired text and starts FenxiaoService
                // with login set to 0. Any other ret shows the server's message, and a null
                // response is ignored.
                if (goodsDetailResponse != null && goodsDetailResponse.getRet() == 0) {
                    goodsDetail = goodsDetailResponse.getData();
                    initView();
                    initBanner();
                } else if (goodsDetailResponse != null && goodsDetailResponse.getRet() == 999) {
                    Toast.makeText(GoodsDetailActivity.this,getString(R.string.token_out),Toast.LENGTH_SHORT).show();
                    Intent intent  = new Intent(GoodsDetailActivity.this, FenxiaoService.class);
                    intent.putExtra("login",0);
                    startService(intent);
                } else if (goodsDetailResponse != null) {
                    Toast.makeText(GoodsDetailActivity.this,goodsDetailResponse.getMsg(),Toast.LENGTH_LONG).show();
                }
            }

        };

        HttpMethods.getInstance().getGoodsDetail(new ProgressSubscriber<>(listener, this), id);
    }

    private void showCountDialog() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_count, null);
        dialog.setView(view);

        // The dialog works on the goodsDetail object captured now; editNum has already returned if
        // it was null.
        final Goods goods = goodsDetail;

        final EditText countEt = (EditText) view.findViewById(R.id.dialog_count_edit);
        countEt.setText(goods.getSelectNum() + "");

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //可判断最低最高数量
                int count;
                try {
                    // Accepted counts run from 0 to the stock, inclusive. Blank or non-numeric
                    // text, a negative number, or a count above stock (say 12 with stock 10)
                    // leaves selectNum and the shown number unchanged.
                    count = Integer.valueOf(countEt.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input
                    return;
                }
                if (count < 0) {
                    Toast.makeText(GoodsDetailActivity.this, "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (count > goods.getStock()) {
                    Toast.makeText(GoodsDetailActivity.this, "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                    return;
                }

                goods.setSelectNum(count);
                dialog.dismiss();
                numTv.setText(""+goods.getSelectNum());
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
