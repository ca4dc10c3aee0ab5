/*
 * Shows the details of one outgoing order. init() sets up the action bar and asks for the order
 * whose id came in the "orderId" extra. getOrder() sends the request through HttpMethods, and its
 * listener stores the returned OrderHistory in order before it calls initData(). initData() fills
 * the text views, the purchaser block and the goods list. The goods list is shared by initData()
 * and the row click listener, which opens GoodsDetailActivity. A result code other than 0 shows a
 * toast, and code 999 also starts FenxiaoService with login set to 0.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.GoodsInOrderAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.GoodsItemInfo;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.OrderHistory;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.PurchaserLayout;

import java.util.List;

public class OrderOutDetailActivity extends ActionBaseActivity {
    /**
     * Created in initData() once the order has arrived; null until then.
     */
    private GoodsInOrderAdapter adapter;
    @BindView(R.id.order_detail_out_expressFee)
    public TextView expressFeeTv;
    /**
     * The order's product list; the adapter shows it and the click listener reads it by position,
     * so both must hold the same list.
     */
    private List<GoodsItemInfo> goodsList;
    @BindView(R.id.order_detail_out_goodsPrices)
    public TextView goodsPricesTv;
    /**
     * Null until getOrder()'s request succeeds; initData() does nothing while it is null.
     */
    private OrderHistory order;
    @BindView(R.id.order_detail_out_finish)
    public TextView orderFinishTv;
    @BindView(R.id.order_detail_out_id)
    public TextView orderIdTv;
    @BindView(R.id.order_detail_out_paytime)
    public TextView orderPayTimeTv;
    @BindView(R.id.order_detail_out_paytype)
    public TextView orderPayTypeTv;
    @BindView(R.id.order_detail_out_orderPrices)
    public TextView orderPricesTv;
    @BindView(R.id.order_detail_out_status)
    public TextView orderStatusTv;
    @BindView(R.id.order_detail_out_ordertime)
    public TextView orderTimeTv;
    @BindView(R.id.order_detail_out_type)
    public TextView orderTypeTv;
    @BindView(R.id.order_detail_out_updatetime)
    public TextView orderUpdateTv;
    @BindView(R.id.order_detail_out_payment)
    public TextView paymentTv;
    @BindView(R.id.order_purchaser_out_layout)
    public View purchaserLayout;
    @BindView(R.id.purchaser_out_view)
    public PurchaserLayout purchaserView;
    @BindView(R.id.recycler_goods)
    public RecyclerView recyclerView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The title reads "Order details"; the left button closes the screen and the right button
        // does nothing.
        setMyActionBarTitleAndBack("订单详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                OrderOutDetailActivity.this.finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        // A missing extra gives id 0, which is still sent to the server.
        getOrder(getIntent().getLongExtra("orderId", 0));
    }

    private void initData() {
        if (this.order != null) {
            // The order type sets the type label, and for direct-ship and pickup orders also the
            // finish badge. Status 4 shows the badge on red, a status below 4 shows it on gray,
            // and a status above 4 leaves it as the layout set it.
            if (this.order.getOrderType() == NewOrder.ORDER_EXPRESS) {
                this.orderTypeTv.setText("直发");
                if (this.order.getOrderStatus() == 4) {
                    this.orderFinishTv.setVisibility(View.VISIBLE);
                    this.orderFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_red);
                } else if (this.order.getOrderStatus() < 4) {
                    this.orderFinishTv.setVisibility(View.VISIBLE);
                    this.orderFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_gray);
                }
            } else if (this.order.getOrderType() == NewOrder.ORDER_TRANSFER) {
                // Transfer orders never change the finish badge.
                this.orderTypeTv.setText("转货");
            } else if (this.order.getOrderType() == NewOrder.ORDER_DELIVERY) {
                this.orderTypeTv.setText("提货");
                if (this.order.getOrderStatus() == 4) {
                    this.orderFinishTv.setVisibility(View.VISIBLE);
                    this.orderFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_red);
                } else if (this.order.getOrderStatus() < 4) {
                    this.orderFinishTv.setVisibility(View.VISIBLE);
                    this.orderFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_gray);
                }
            }
            this.orderStatusTv.setText(this.order.getOrderStatusName());
            this.orderIdTv.setText("" + this.order.getOrderCode());
            this.orderTimeTv.setText(this.order.getTs());
            // Pay types 1 to 4 map to wallet, WeChat, Alipay and offline; any other value leaves
            // the text as the layout set it.
            if (this.order.getPayType() == 1) {
                this.orderPayTypeTv.setText("钱包付款");
            } else if (this.order.getPayType() == 2) {
                this.orderPayTypeTv.setText("微信付款");
            } else if (this.order.getPayType() == 3) {
                this.orderPayTypeTv.setText("支付宝付款");
            } else if (this.order.getPayType() == 4) {
                this.orderPayTypeTv.setText("线下付款");
            }
            this.orderPayTimeTv.setText(this.order.getPaidTs());
            this.orderUpdateTv.setText(this.order.getPaidTs());
            // Each amount is appended in its plain string form to the R.string.RMB prefix; the
            // order price and the payment both show payAmount.
            this.goodsPricesTv.setText(getString(R.string.RMB) + this.order.getAmount());
            this.expressFeeTv.setText(getString(R.string.RMB) + this.order.getFreight());
            this.orderPricesTv.setText(getString(R.string.RMB) + this.order.getPayAmount());
            this.paymentTv.setText(getString(R.string.RMB) + this.order.getPayAmount());
            // Direct-ship and pickup orders show the shipping address's name, phone and detail as
            // the purchaser. Other types show the team member, with a fixed cloud-stock label
            // where the address would go.
            if (this.order.getOrderType() == NewOrder.ORDER_EXPRESS || this.order.getOrderType() == NewOrder.ORDER_DELIVERY) {
                this.goodsList = this.order.getProductOuts();
                Purchaser purchaser = this.order.getAddress();
                this.purchaserView.setPurchaserInfo(purchaser.getName(), purchaser.getPhone(), purchaser.getAddrDetail(), null);
            } else {
                TeamMember member = this.order.getMember();
                this.purchaserView.setPurchaserInfo(member.getNickName(), member.getPhone(), "云库存存入云库存", null);
            }
            this.goodsList = this.order.getProductOuts();
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.adapter = new GoodsInOrderAdapter(getApplicationContext(), this.goodsList);
            // A tap opens GoodsDetailActivity with the tapped product's id; a long press returns
            // false, so it is not consumed.
            this.adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(OrderOutDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", OrderOutDetailActivity.this.goodsList.get(position).getId());
                    OrderOutDetailActivity.this.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(int position) {
                    return false;
                }
            });
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.3f));
        }
    }

    /**
     * ProgressSubscriber wraps the listener below with a context, and onNext acts on the result
     * code of the response.
     */
    private void getOrder(long orderId) {
        ProgressSubscriber<ResponseBody<OrderHistory>> orderListener = new ProgressSubscriber<>(new SubscriberListener<ResponseBody<OrderHistory>>() {
            @Override
            public void onNext(ResponseBody<OrderHistory> result) {
                // The order is stored first because initData() reads this.order rather than taking
                // a parameter.
                if (result.getRet() == 0) {
                    OrderOutDetailActivity.this.order = result.getData();
                    OrderOutDetailActivity.this.initData();
                } else if (result.getRet() == 999) {
                    Toast.makeText(OrderOutDetailActivity.this, OrderOutDetailActivity.this.getString(R.string.token_out), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OrderOutDetailActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    OrderOutDetailActivity.this.startService(intent);
                } else {
                    Toast.makeText(OrderOutDetailActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, getBaseContext());
        HttpMethods.getInstance().getOrder(orderListener, orderId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_out_detail;
    }
}
