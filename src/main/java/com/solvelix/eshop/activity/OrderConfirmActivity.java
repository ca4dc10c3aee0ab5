/*
 * Shows the checkout screen for a list of goods received through the launching Intent, lets the
 * user pick between the two delivery options, and submits the order. Picking the address option
 * shows the purchaser area, and tapping it opens an address list whose result lands in
 * onActivityResult. That result goes to setAddr and then getFreight, which asks the server for a
 * freight quote and stores it on the purchaser. orderCommit builds the order from these fields
 * and, on success, removes the bought goods from the local cart and moves on to payment.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.GoodsAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.ExpressFee;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.PurchaserLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends ActionBaseActivity {


    @BindView(R.id.recycler_goods)
    public RecyclerView recyclerView;
    @BindView(R.id.order_ruyun)
    public TextView ruYunTv;
    @BindView(R.id.order_fahuo)
    public TextView faHuoTv;
    @BindView(R.id.order_yun_layout)
    public View yunLayout;
    @BindView(R.id.goods_goods_total_prices)
    public TextView goodsTotalPriceTv;
    @BindView(R.id.order_total_price)
    public TextView orderTotalPriceTv;
    @BindView(R.id.goods_express_fee)
    public TextView expressFeeTv;
    @BindView(R.id.order_total_fee)
    public TextView totalFeeTv;
    @BindView(R.id.order_commit)
    public TextView commitTv;
    @BindView(R.id.order_choose_addr)
    public View chhoseAddr;
    @BindView(R.id.purchaser_view)
    public PurchaserLayout purchaserLayout;

    /**
     * When true, orderCommit sends an express order and needs an address with a freight quote, and
     * chooseAddr opens the address list. When false, the order is sent as a cloud order.
     */
    private boolean isPickUp;//是否选择发货到收货地址
    /**
     * Set only from the address list result in onActivityResult; getFreight later writes the
     * server's freight and template id onto this same object, and PickUp and orderCommit read them
     * back.
     */
    private Purchaser purchaser;//收货人
    private double goodsTotalPrice = 0;//商品总价格
    /**
     * Added to goodsTotalPrice for both total labels; ruYun sets it to 0, and getFreight resets it
     * to 0 before each quote.
     */
    private double expressFee = 0;//快递费
    /**
     * Iterated by both getFreight and orderCommit to build order lines, and by the commit callback
     * to clear matching cart rows.
     */
    private List<Goods> newOrdergoods ;//刚刚购买的商品

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launching Intent must put a serializable List<Goods> under this key; the cast is
        // unchecked.
        newOrdergoods = (List<Goods>) this.getIntent().getSerializableExtra("newOrdergoods");
        goodsTotalPrice = this.getIntent().getDoubleExtra("goodsTotalPrice", 0);
        setMyActionBarTitleAndBack("订单确认",new ActionBarClickListener(){

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Double concatenation gives strings such as "0.0"; with goodsTotalPrice 100, both totals
        // read as the RMB string followed by "100.0".
        expressFeeTv.setText("" + expressFee);//运费
        goodsTotalPriceTv.setText(getString(R.string.RMB) + goodsTotalPrice);
        totalFeeTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
        orderTotalPriceTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list that the click handler indexes, so a clicked position
        // maps straight back to its Goods.
        GoodsAdapter adapter = new GoodsAdapter(getApplicationContext(), newOrdergoods, true);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                Goods goods = newOrdergoods.get(position);
                Intent intent = new Intent(OrderConfirmActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getProductId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
    }

    @OnClick(R.id.order_ruyun)
    public void ruYun(){
        // Pins the fee to 0 for this option, so both totals fall back to the goods total alone.
        isPickUp = false;
        expressFee = 0;
        ruYunTv.setBackgroundResource(R.drawable.bg_rect_stoke_red);
        ruYunTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        faHuoTv.setBackgroundResource(R.drawable.bg_rect_grey);
        faHuoTv.setTextColor(ContextCompat.getColor(this,R.color.midGray));

        yunLayout.setVisibility(View.VISIBLE);
        purchaserLayout.setVisibility(View.GONE);
        expressFeeTv.setText(getString(R.string.RMB) + expressFee);
        goodsTotalPriceTv.setText(getString(R.string.RMB) + goodsTotalPrice);
        totalFeeTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
        orderTotalPriceTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
    }

    /**
     * The commit button stays grey until an address exists. The shown fee is the chosen address's
     * freight quote, which is 0 before any quote.
     */
    @OnClick(R.id.order_fahuo)
    public void PickUp(){
        // The fee comes from a quote already stored on the purchaser; no new request is made here,
        // and if no quote has arrived expressFee keeps whatever value it already had.
        isPickUp = true;
        if (purchaser == null) {
            commitTv.setBackgroundResource(R.color.gray);
        } else {
            commitTv.setBackgroundResource(R.color.colorPrimary);
            if (purchaser.getFreight() != null) {
                expressFee = Double.valueOf(purchaser.getFreight());
            }
        }
        faHuoTv.setBackgroundResource(R.drawable.bg_rect_stoke_red);
        faHuoTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        ruYunTv.setBackgroundResource(R.drawable.bg_rect_grey);
        ruYunTv.setTextColor(ContextCompat.getColor(this,R.color.midGray));

        yunLayout.setVisibility(View.GONE);
        purchaserLayout.setVisibility(View.VISIBLE);
        expressFeeTv.setText(getString(R.string.RMB) + expressFee);
        goodsTotalPriceTv.setText(getString(R.string.RMB) + goodsTotalPrice);
        totalFeeTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
        orderTotalPriceTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
    }

    @OnClick(R.id.purchaser_view)
    public void chooseAddr(){
        // The address list opens only in the address mode; request code 1 is the one that
        // onActivityResult matches.
        if (isPickUp) {
            Intent intent = new Intent(this, AddrListActivity.class);
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Called with the newly chosen purchaser; it fills the address area, makes a tap on it reopen
     * the list, and then requests a quote for that address.
     */
    private void setAddr(Purchaser purchaser) {
        purchaserLayout.setVisibility(View.VISIBLE);
        yunLayout.setVisibility(View.GONE);

        purchaserLayout.setPurchaserInfo(purchaser.getName(), purchaser.getPhone(), purchaser.getAddrDetail(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPickUp) {
                    //弹出地址
                    Intent intent = new Intent(OrderConfirmActivity.this, AddrListActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        getFreight();
    }

    private void getFreight() {
        if (purchaser == null) {
            Toast.makeText(this, "请选择收货地址~", Toast.LENGTH_LONG).show();
            return;
        }
        // Zeroed first so a quote for an earlier address is not kept if this request fails; the
        // labels only change when a successful response arrives.
        expressFee=0;
        final ExpressFee feeQuery=new ExpressFee();
        feeQuery.setAreaCode(purchaser.getAreaCode());
        feeQuery.setCityCode(purchaser.getCityCode());
        feeQuery.setProvinceCode(purchaser.getProvinceCode());


        // This quote request carries both the backend id and the cloud id for each line, along
        // with the count and unit price.
        ArrayList<NewOrder.OrderGoods> listorderGoods = new ArrayList<>();
        NewOrder order = new NewOrder();
        for(Goods goods:newOrdergoods){
            NewOrder.OrderGoods orderGoods = order.new OrderGoods();
            orderGoods.setId(goods.getProductId());//后台ID
            orderGoods.setCloudId(goods.getCloudId());//三方ID
            orderGoods.setCount(goods.getSelectNum());//商品数目
            orderGoods.setPrice(goods.getCurrentPrice());//商品单价
            listorderGoods.add(orderGoods);
        }
        feeQuery.setOrder(listorderGoods);
        SubscriberListener<ResponseBody<ResponseString>> subscriberListener=new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> goodsResponseBody) {
                // ret 0 is success, 999 is handled as an expired login, and any other code shows
                // the server's message.
                if (goodsResponseBody.getRet() == 0) {
                    purchaser.setFreight(goodsResponseBody.getData().getFreight());
                    purchaser.setFreightTempleteId(goodsResponseBody.getData().getFreightTempleteId());
                    // The quote arrives as a string, for example "12.5"; with goods worth 100,
                    // totalFeeTv and orderTotalPriceTv then show 112.5, and the commit button
                    // turns to the primary colour.
                    expressFee=Double.valueOf(purchaser.getFreight());
                    expressFeeTv.setText("" + expressFee);//运费
                    totalFeeTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
                    orderTotalPriceTv.setText(getString(R.string.RMB) + (goodsTotalPrice + expressFee));
                    commitTv.setBackgroundResource(R.color.colorPrimary);
                } else if (goodsResponseBody.getRet()==999){
                    Toast.makeText(OrderConfirmActivity.this, getString(R.string.token_out),Toast.LENGTH_SHORT).show();//重新登录
                    Intent service = new Intent(OrderConfirmActivity.this, FenxiaoService.class);
                    service.putExtra("login",0);
                    startService(service);
                }else {
                    Toast.makeText(OrderConfirmActivity.this, goodsResponseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        ProgressSubscriber<ResponseBody<ResponseString>> progressSubscriber=new ProgressSubscriber<>(subscriberListener,OrderConfirmActivity.this);
        HttpMethods.getInstance().getFreight(progressSubscriber, feeQuery);
    }

    @OnClick(R.id.order_commit)
    public void orderCommit(){

        final NewOrder order=new NewOrder();
        if (isPickUp) {
            order.setOrderType(NewOrder.ORDER_EXPRESS);
            // A non-null freight means a quote for this purchaser succeeded at least once;
            // otherwise the user is asked for an address and nothing is sent.
            if (purchaser != null && purchaser.getFreight() != null) {
                order.setAddress(purchaser);
                order.setFreightPrice(purchaser.getFreight());
                order.setFreightTempleteId(purchaser.getFreightTempleteId());
            } else {
                //请先选择地址
                Toast.makeText(this, "请选择收货地址~", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            order.setOrderType(NewOrder.ORDER_CLOUD);
            // expressFee is 0 in this mode unless a quote arrived afterwards, so this usually
            // sends "0.0"; the goods total is sent the same way, 100 becoming "100.0".
            order.setFreightPrice(expressFee+"");
        }
        order.setProductPrice(goodsTotalPrice+"");
        order.setPayType(1);
        // This second NewOrder only serves as the enclosing instance that the inner OrderGoods
        // class requires; the lines are attached to order below.
        NewOrder newOrder=new NewOrder();
        ArrayList<NewOrder.OrderGoods> listorderGoods = new ArrayList<>();
        // Commit lines carry only the id, count and unit price, with no cloud id.
        for(Goods goods:newOrdergoods){
            NewOrder.OrderGoods orderGoods = newOrder.new OrderGoods();
            Logger.i("getProductId:" + goods.getProductId()+goods.getTitle());
            orderGoods.setId(goods.getProductId());
            orderGoods.setCount(goods.getSelectNum());
            orderGoods.setPrice(goods.getCurrentPrice());
            listorderGoods.add(orderGoods);
        }
        order.setOrder(listorderGoods);
        SubscriberListener<ResponseBody<ResponseString>> subscriberListener=new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> goodsResponseBody) {
                // The cart rows are deleted only after the server accepts the order, so a failed
                // submit leaves the cart as it was.
                if (goodsResponseBody.getRet()==0) {
                    CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
                    for (Goods goods:newOrdergoods) {
                        // Looks up the cart row whose Id equals the product id; unique() expects
                        // at most one matching row.
                        CartGoods unique = cartGoodsDao.queryBuilder().where(CartGoodsDao.Properties.Id.eq(goods.getProductId())).build().unique();
                        if (unique!=null){
                            cartGoodsDao.delete(unique);
                        }
                    }
                    Intent intent = new Intent(OrderConfirmActivity.this, PayActivity.class);
                    intent.putExtra("orderId", goodsResponseBody.getData().getId());
                    intent.putExtra("totalPrice", goodsResponseBody.getData().getTotalPrice());
                    intent.putExtra("freightPrice", goodsResponseBody.getData().getFreightPrice());
                    intent.putExtra("wallet", goodsResponseBody.getData().getWallet());
                    startActivity(intent);
                    // Closing this screen means Back from payment does not return to an order that
                    // has already been placed.
                    finish();
                } else {
                    Toast.makeText(OrderConfirmActivity.this, goodsResponseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        ProgressSubscriber<ResponseBody<ResponseString>> progressSubscriber=new ProgressSubscriber<>(subscriberListener,OrderConfirmActivity.this);
        HttpMethods.getInstance().setOrder(progressSubscriber,order);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_confirm;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the address request is handled; a null Intent, which is what a cancelled pick
        // usually returns, leaves the current purchaser unchanged.
        if (requestCode == 1 && data != null) {//返回地址
            purchaser = (Purchaser) data.getSerializableExtra("user");
            if (purchaser != null) {
                setAddr(purchaser);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
