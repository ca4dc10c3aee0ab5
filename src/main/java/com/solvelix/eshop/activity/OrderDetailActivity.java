/*
 * Shows one order fetched from the server by the id passed in the launching Intent. init starts
 * getOrder, whose success callback stores the result in the order field and calls initData to fill
 * the labels, the recipient block, the action button and one or two goods lists. The action button
 * goes through payOrfinish, which either opens PayActivity for an unpaid order or calls
 * orderFinish. A successful finish calls getOrder again, so the screen is rebuilt from fresh data.
 * order stays null until the first successful response, and payOrfinish depends on it having been
 * set by then.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.solvelix.eshop.view.TitleView;

import java.util.List;

public class OrderDetailActivity extends ActionBaseActivity {

    @BindView(R.id.order_detail_type)
    public TextView orderTypeTv; // 订单类型
    @BindView(R.id.order_detail_status)
    public TextView orderStatusTv; // 订单状态
    @BindView(R.id.order_detail_leftPayMinite)
    public TextView orderleftPayMiniteTv; // 剩余支付时间
    @BindView(R.id.order_detail_id)
    public TextView orderIdTv; // 订单编号
    @BindView(R.id.order_detail_ordertime)
    public TextView orderTimeTv;
    @BindView(R.id.order_detail_paytype)
    public TextView orderPayTypeTv;
    @BindView(R.id.order_detail_paytime)
    public TextView orderPayTimeTv;
    @BindView(R.id.order_detail_express_number) //物流单号
    public TextView orderExpressNumberTv;
    @BindView(R.id.order_detail_updatetime) // 更新时间
    public TextView orderUpdateTv;
    @BindView(R.id.order_detail_goodsPrices) //商品
    public TextView goodsPricesTv;
    @BindView(R.id.order_detail_expressFee) //邮费
    public TextView expressFeeTv;
    @BindView(R.id.order_detail_orderPrices) //订单总额
    public TextView orderPricesTv;
    @BindView(R.id.order_detail_payment) //实付款
    public TextView paymentTv;
    @BindView(R.id.order_detail_finish)
    public TextView payOrFinishTv;
    @BindView(R.id.order_detail_goods_title)
    public TitleView goodsTitle;
    @BindView(R.id.order_purchaser_out_layout)
    public View purchaserLayout;
    @BindView(R.id.purchaser_out_view)
    public PurchaserLayout purchaserView; //收货人
    @BindView(R.id.recycler_goods)
    public RecyclerView recyclerView; // 商品列表
    /**
     * Adapter for the main goods list; a new one is built on every initData call.
     */
    private GoodsInOrderAdapter inAdapter;
    @BindView(R.id.order_detail_goods_out_layout)
    public View goodsOutlayout;
    @BindView(R.id.order_detail_goods_out_title)
    public TitleView goodsOutTitle;
    @BindView(R.id.recycler_out_goods)
    public RecyclerView outRecyclerView;
    /**
     * Only created for exchange orders, which show a second list holding the goods sent out.
     */
    private GoodsInOrderAdapter outAdapter;
    /**
     * Latest order from getOrder; null until the first response with ret 0 arrives, and replaced
     * on every later successful fetch.
     */
    private OrderHistory order;
    /**
     * Goods shown in the main list; which of the order's lists fills it depends on the order type,
     * see initData. The click handler reads this field at click time, so it indexes whatever list
     * was set last.
     */
    private List<GoodsItemInfo> goodsInList;
    private List<GoodsItemInfo> goodsOutList;

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("订单详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // A missing extra yields 0, which is still sent to the server as the order id.
        long orderId = getIntent().getLongExtra("orderId", 0);
        getOrder(orderId);

    }

    /**
     * Fills every view from order and does nothing while order is null. Runs after each successful
     * getOrder, including the refresh that follows orderFinish.
     */
    private void initData() {
        if (order != null) {
            // Each NewOrder type constant maps to a fixed label; a type not listed here leaves the
            // label's previous text.
            if (order.getOrderType() == NewOrder.ORDER_CLOUD) {
                orderTypeTv.setText("入云");
            } else if (order.getOrderType() == NewOrder.ORDER_EXCHANGE) {
                orderTypeTv.setText("换货");
            } else if (order.getOrderType() == NewOrder.ORDER_DELIVERY) {
                orderTypeTv.setText("提货");
            } else if (order.getOrderType() == NewOrder.ORDER_TRANSFER) {
                orderTypeTv.setText("转入");
            } else if (order.getOrderType() == NewOrder.ORDER_EXPRESS) {
                orderTypeTv.setText("直发");
            }
            orderStatusTv.setText(order.getOrderStatusName());
            // Concatenating an empty string turns the order code into a String for setText.
            orderIdTv.setText(order.getOrderCode() + "");
            orderTimeTv.setText(order.getTs());
            // Pay type codes 1 to 4 map to four payment-method labels; any other code leaves the
            // text unchanged.
            if (order.getPayType() == 1) {
                orderPayTypeTv.setText("钱包付款");
            } else if (order.getPayType() == 2) {
                orderPayTypeTv.setText("微信付款");
            } else if (order.getPayType() == 3) {
                orderPayTypeTv.setText("支付宝付款");
            } else if (order.getPayType() == 4) {
                orderPayTypeTv.setText("线下付款");
            }

            orderPayTimeTv.setText(order.getPaidTs());
            // The update-time label is filled from the same paid timestamp as the pay-time label.
            orderUpdateTv.setText(order.getPaidTs());
            goodsPricesTv.setText(order.getAmount());
            expressFeeTv.setText(order.getFreight());
            // Both the order total and the paid amount show getPayAmount; goods price and freight
            // are shown on their own lines above.
            orderPricesTv.setText(order.getPayAmount());
            paymentTv.setText(order.getPayAmount());
            // A null or empty express number shows the 不需要发货 text instead.
            if (!TextUtils.isEmpty(order.getExpressNum())) {
                orderExpressNumberTv.setText(order.getExpressNum());
            } else {
                orderExpressNumberTv.setText("不需要发货");
            }
            // Express and delivery orders show the delivery address and list the goods going out.
            if (order.getOrderType() == NewOrder.ORDER_EXPRESS || order.getOrderType() == NewOrder.ORDER_DELIVERY) { // 直发、提货 有收货人
                purchaserLayout.setVisibility(View.VISIBLE);
                Purchaser purchaser = order.getAddress();
                purchaserView.setPurchaserInfo(purchaser.getName(), purchaser.getPhone(), purchaser.getAddrDetail(), null);
                goodsInList = order.getProductOuts();
            } else if (order.getOrderType() == NewOrder.ORDER_TRANSFER) { //转入
                // Transfer orders show the team member instead of an address. Goods come from the
                // incoming list, but when that is null or empty the outgoing list is used and the
                // type label is replaced with 转货.
                TeamMember member = order.getMember();
                purchaserView.setPurchaserInfo(member.getNickName(), member.getPhone(), "云库存存入云库存", null);
                goodsInList = order.getProductIns();
                if (goodsInList == null || goodsInList.size() == 0) {
                    goodsInList = order.getProductOuts();
                    orderTypeTv.setText("转货");
                }
            } else if (order.getOrderType() == NewOrder.ORDER_CLOUD || order.getOrderType() == NewOrder.ORDER_EXCHANGE) {  //入云库  换货
                // Cloud and exchange orders list incoming goods; any other type leaves goodsInList
                // as it was.
                goodsInList = order.getProductIns();
            }
            // Hide the button first; the status checks below decide whether it reappears and in
            // which style.
            payOrFinishTv.setVisibility(View.GONE);

            if (order.getOrderType() == NewOrder.ORDER_EXPRESS || order.getOrderType() == NewOrder.ORDER_DELIVERY) {
                // For express and delivery orders, status 4 gets the red style and any lower
                // status the gray one; higher statuses keep it hidden.
                if (order.getOrderStatus() == 4) { // 已发货
                    payOrFinishTv.setVisibility(View.VISIBLE);
                    payOrFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_red);
                } else if (order.getOrderStatus() < 4) { // 待发货  待付款
                    payOrFinishTv.setVisibility(View.VISIBLE);
                    payOrFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_gray);
                }
            }

            // Status 1 overrides the styles set above: with time left the button becomes a red
            // 重新支付 button, otherwise it and the countdown are hidden. Example: an express order
            // with status 1 and no time left is made visible in gray above, then hidden again
            // here.
            if (order.getOrderStatus() == 1) {   // 1 待付款
                if (order.getLeftPayMinite() > 0) { // 还剩支付时间
                    orderleftPayMiniteTv.setVisibility(View.VISIBLE);
                    // The remaining value is divided by 60 before the m suffix is appended, so 900
                    // shows as 15.
                    orderleftPayMiniteTv.setText(getString(R.string.order_left_time) + order.getLeftPayMinite() / 60 + "m");
                    payOrFinishTv.setVisibility(View.VISIBLE);
                    payOrFinishTv.setBackgroundResource(R.drawable.bg_rect_stoke_white_solid_red);
                    payOrFinishTv.setText("重新支付");
                } else {
                    orderleftPayMiniteTv.setVisibility(View.GONE);
                    payOrFinishTv.setVisibility(View.GONE);
                }
                // Float.valueOf parses the pay amount string. For an exchange, an amount such as
                // "0.00" hides the button, and text that is not a number throws
                // NumberFormatException.
                if (order.getOrderType() == NewOrder.ORDER_EXCHANGE && Float.valueOf(order.getPayAmount()) <= 0.0f) {// 换货且价钱小于或等于0时不显示支付按钮
                    payOrFinishTv.setVisibility(View.GONE);
                }
            }

            //  商品
            recyclerView.setHasFixedSize(true);
            // Each call builds a new layout manager and adapter over the current goodsInList.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            inAdapter = new GoodsInOrderAdapter(getApplicationContext(), goodsInList);

            inAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Looks up the tapped item in goodsInList and opens its goods detail by id.
                    GoodsItemInfo itemInfo = goodsInList.get(postion);

                    Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", itemInfo.getId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(int postion) {
                    return false;
                }
            });
            recyclerView.setAdapter(inAdapter);
            recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0));


            // Exchange orders relabel the main list as goods taken in and show a second list,
            // filled from the order's outgoing products.
            if (order.getOrderType() == NewOrder.ORDER_EXCHANGE) { // 换货  显示两部分商品
                goodsTitle.setText("换入商品");
                goodsOutTitle.setText("换出商品");
                goodsOutlayout.setVisibility(View.VISIBLE);
                goodsOutList = order.getProductOuts();

                outRecyclerView.setHasFixedSize(true);
                LinearLayoutManager outManager = new LinearLayoutManager(this);
                outRecyclerView.setLayoutManager(outManager);
                outAdapter = new GoodsInOrderAdapter(getApplicationContext(), goodsOutList);
                outAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Reads goodsOutList at click time, mirroring the handler of the main
                        // list.
                        GoodsItemInfo itemInfo = goodsOutList.get(postion);

                        Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("goodsId", itemInfo.getId());
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(int postion) {
                        return false;
                    }
                });
                outRecyclerView.setAdapter(outAdapter);
                outRecyclerView.addItemDecoration(new SpacesItemDecoration(this, 0));
            }


        }
    }

    @OnClick(R.id.order_detail_finish)
    public void payOrfinish() {
        // Status 1 means awaiting payment; id, pay amount and freight go to PayActivity as extras.
        // Any other status sends a finish request for this order.
        if (order.getOrderStatus() == 1) {//待付款
            Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
            intent.putExtra("orderId", order.getId());
            intent.putExtra("totalPrice", order.getPayAmount());
            intent.putExtra("freightPrice", order.getFreight());
            startActivity(intent);
        } else {
            orderFinish(order.getId()); // 完成订单
        }
    }

    /**
     * Posts a finish request. On ret 0 the order is fetched again so initData redraws the new
     * status; otherwise the server message is shown.
     */
    private void orderFinish(final long orderId) {
        SubscriberListener<ResponseBody<OrderHistory>> subscriberListener = new SubscriberListener<ResponseBody<OrderHistory>>() {
            @Override
            public void onNext(ResponseBody<OrderHistory> responseBody) {
                if (responseBody.getRet() == 0) {
                    getOrder(orderId);
                } else {
                    Toast.makeText(getBaseContext(), responseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().orderFinish(new ProgressSubscriber<>(subscriberListener, getBaseContext()), orderId);
    }

    /**
     * On ret 0 the order is stored and the screen is redrawn. On ret 999 the token_out message is
     * shown and FenxiaoService is started with login set to 0. Any other code shows the server
     * message.
     */
    private void getOrder(long orderId) {
        SubscriberListener<ResponseBody<OrderHistory>> subscriberListener = new SubscriberListener<ResponseBody<OrderHistory>>() {
            @Override
            public void onNext(ResponseBody<OrderHistory> orderBody) {
                if (orderBody.getRet() == 0) {
                    order = orderBody.getData();
                    initData();
                } else if (orderBody.getRet() == 999) {
                    Toast.makeText(OrderDetailActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(OrderDetailActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(OrderDetailActivity.this, orderBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getOrder(new ProgressSubscriber<>(subscriberListener, getBaseContext()), orderId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }
}
