/*
 * Shows the confirmation step of a goods exchange: the goods the user hands in, the goods they
 * take, their counts and price totals, and the amount to pay or refund. reFreshData copies both
 * selections from the hosting ExchangeGoodsActivity into two lists that the two adapters display.
 * It then recomputes the totals and labels. It runs when the view is created and each time the
 * fragment is shown again. confirm builds an exchange order from those same lists and totals,
 * submits it, and routes the user by the server's result code. The host must be an
 * ExchangeGoodsActivity, or the casts in reFreshData fail.
 */
package com.solvelix.eshop.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.ExchangeGoodsActivity;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.OrderDetailActivity;
import com.solvelix.eshop.activity.PayActivity;
import com.solvelix.eshop.adapter.GoodsAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <p>
 * 功能描述：换货－－－－换货确认页面
 * <p>
 * <p>
 */

public class ExchangeFm03 extends Fragment {
  @BindView(R.id.exchange_out_RecyclerView) public RecyclerView exchangeOutRv;
  @BindView(R.id.exchange_in_RecyclerView) public RecyclerView exchangeInRv;
  @BindView(R.id.exchange03_out_amount) public TextView outAmountTv;//提交换货数量
  @BindView(R.id.exchange03_in_amount) public TextView inAmountTv;//换货所需数量
  @BindView(R.id.exchange03_out_price) public TextView outPriceTv;//提交换货总价
  @BindView(R.id.exchange03_in_price) public TextView inPriceTv;//换货所需总价
  @BindView(R.id.exchange03_need_pay) public TextView payTv;//需要支付

  /**
   * Running totals rebuilt from zero by reFreshData on every refresh. The confirm handler reads
   * them too, so they match the last refresh, not live selections. Prices are summed as exact
   * decimals and shown through doubleValue, e.g. "￥ 30.0".
   */
  private int outAmount = 0, inAmount = 0;
  private BigDecimal outPrice = BigDecimal.ZERO, inPrice = BigDecimal.ZERO;

  private Handler handler;

  private GoodsAdapter adapterOut;
  private GoodsAdapter adapterIn;
  /**
   * The adapters are built with these two instances, so reFreshData clears and refills them in
   * place instead of reassigning them.
   */
  private ArrayList<Goods> cloudGoodsSelectOutList = new ArrayList<>();
  private ArrayList<Goods> cloudGoodsSelectInList = new ArrayList<>();

  @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exchange_03, container, false);
    ButterKnife.bind(this, view);
    initDate();
    return view;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * All four totals are reset before summing, so repeated refreshes do not accumulate. Each line
   * adds its selected count, and its count times its current price as a BigDecimal. For example,
   * two goods at 10.5 and one at 9 give an amount of 3 and a price shown as "￥ 30.0". On the first
   * call from initDate the adapters are still null, hence the null checks.
   */
  private void reFreshData() {
    inAmount = 0;
    outAmount = 0;
    outPrice = BigDecimal.ZERO;
    inPrice = BigDecimal.ZERO;
    cloudGoodsSelectOutList.clear();
    cloudGoodsSelectOutList.addAll(((ExchangeGoodsActivity) getActivity()).getSelectOutGoods());
    for (Goods goods : cloudGoodsSelectOutList) {
      outAmount += goods.getSelectNum();
      outPrice = outPrice.add(
          new BigDecimal(goods.getCurrentPrice()).multiply(new BigDecimal(goods.getSelectNum())));
    }
    cloudGoodsSelectInList.clear();
    cloudGoodsSelectInList.addAll(((ExchangeGoodsActivity) getActivity()).getSelectInGoods());
    for (Goods goods : cloudGoodsSelectInList) {
      inAmount += goods.getSelectNum();
      inPrice = inPrice.add(
          new BigDecimal(goods.getCurrentPrice()).multiply(new BigDecimal(goods.getSelectNum())));
    }
    if (adapterIn != null) {
      adapterIn.notifyDataSetChanged();
    }
    if (adapterOut != null) {
      adapterOut.notifyDataSetChanged();
    }
    outAmountTv.setText(outAmount+"");
    inAmountTv.setText(inAmount+"");
    outPriceTv.setText("￥ "+outPrice.doubleValue());
    inPriceTv.setText("￥ "+inPrice.doubleValue());
    // The difference is taken minus handed in. Zero or more is what the user pays; a negative
    // value gets the wallet-refund marker, e.g. in 20 and out 35 shows "￥ -15.0(退回钱包)".
    BigDecimal diff = inPrice.subtract(outPrice);
    if (diff.signum() >= 0){
      payTv.setText("￥ "+diff.doubleValue());
    }else {
      payTv.setText("￥ "+diff.doubleValue() + "(退回钱包)");
    }
  }

  /**
   * Must run after ButterKnife.bind, because reFreshData writes to the bound TextViews. It
   * computes the totals first, then gives each RecyclerView a vertical layout and an adapter over
   * its own list.
   */
  private void initDate() {
    reFreshData();
    exchangeOutRv.setHasFixedSize(true);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    exchangeOutRv.setLayoutManager(manager);
    adapterOut = new GoodsAdapter(getActivity().getBaseContext(), cloudGoodsSelectOutList, true);
    adapterOut.setOnRecyclerViewListener(new OnRecyclerViewListener() {
      // Opens the detail page of the tapped row by product id; position indexes the same list the
      // adapter shows.
      @Override public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("goodsId", cloudGoodsSelectOutList.get(position).getProductId());
        startActivity(intent);
      }

      // Returning false leaves long presses unhandled.
      @Override public boolean onItemLongClick(int position) {
        return false;
      }
    });
    exchangeOutRv.setAdapter(adapterOut);
    exchangeOutRv.addItemDecoration(new SpacesItemDecoration(getActivity(), 0.5f));

    exchangeInRv.setHasFixedSize(true);
    LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
    exchangeInRv.setLayoutManager(manager2);
    adapterIn =
        new GoodsAdapter(getActivity().getApplication().getApplicationContext(),
            cloudGoodsSelectInList, true);
    adapterIn.setOnRecyclerViewListener(new OnRecyclerViewListener() {
      // Same as the handed-in list, but reads from the taken list.
      @Override public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("goodsId", cloudGoodsSelectInList.get(position).getProductId());
        startActivity(intent);
      }

      @Override public boolean onItemLongClick(int position) {
        return false;
      }
    });
    exchangeInRv.setAdapter(adapterIn);
    exchangeInRv.addItemDecoration(new SpacesItemDecoration(getActivity(), 0.5f));
  }

  /**
   * 确认兑换
   */
  @OnClick(R.id.exchange03_confirm) public void confirm() {
    // Reads the totals and lists from the last refresh, not live selections. The product price is
    // the signed in-minus-out difference as a double string, so a refund is sent as a negative
    // value such as "-15.0". Freight is fixed at "0" and the pay type at 1.
    NewOrder order = new NewOrder();
    order.setOrderType(NewOrder.ORDER_EXCHANGE); //云商品兑换订单
    order.setPayType(1);
    order.setFreightPrice("0");  //总运费
    order.setProductPrice(""+inPrice.subtract(outPrice).doubleValue()); //总产品金额

    // Only serves as the enclosing instance for creating OrderGoods objects; this order itself is
    // not submitted.
    NewOrder orderForGoods = new NewOrder();

    // Each selected good becomes one order line carrying its product id, cloud id, selected count
    // and unit price; the taken side below is built the same way.
    ArrayList<NewOrder.OrderGoods> outList = new ArrayList<>();
    for (Goods goods : cloudGoodsSelectOutList) {
      NewOrder.OrderGoods orderGoods = orderForGoods.new OrderGoods();
      orderGoods.setId(goods.getProductId());
      orderGoods.setCloudId(goods.getCloudId());
      orderGoods.setCount(goods.getSelectNum());
      orderGoods.setPrice(goods.getCurrentPrice());
      outList.add(orderGoods);
    }

    ArrayList<NewOrder.OrderGoods> inList = new ArrayList<>();
    for (Goods goods : cloudGoodsSelectInList) {
      NewOrder.OrderGoods orderGoods = orderForGoods.new OrderGoods();
      orderGoods.setId(goods.getProductId());
      orderGoods.setCloudId(goods.getCloudId());
      orderGoods.setCount(goods.getSelectNum());
      orderGoods.setPrice(goods.getCurrentPrice());
      inList.add(orderGoods);
    }

    // Exchange is an inner class of NewOrder, so it is created through the order it is attached
    // to.
    NewOrder.Exchange exchange = order.new Exchange();
    exchange.setOut(outList);
    exchange.setIn(inList);
    order.setExchange(exchange);
    SubscriberListener<ResponseBody<ResponseString>> subscriberListener =
        new SubscriberListener<ResponseBody<ResponseString>>() {
          @Override public void onNext(ResponseBody<ResponseString> orderResponseBody) {
            if (orderResponseBody.getRet() == 0) {
              // Uses the same difference as the price. A positive amount still owed goes to
              // payment with the server's order id, totals and wallet. Zero or a refund opens the
              // order details and closes this activity.
              if (inPrice.subtract(outPrice).signum() > 0){
                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("orderId", orderResponseBody.getData().getId());
                intent.putExtra("totalPrice", orderResponseBody.getData().getTotalPrice());
                intent.putExtra("freightPrice", orderResponseBody.getData().getFreightPrice());
                intent.putExtra("wallet", orderResponseBody.getData().getWallet());
                startActivity(intent);
              }else {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderId", orderResponseBody.getData().getId());
                startActivity(intent);
                getActivity().finish();
              }

            } else if (orderResponseBody.getRet() == 999) {
              Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_LONG)
                  .show();
              Intent intent1 = new Intent(getActivity(), FenxiaoService.class);
              intent1.putExtra("login", 0);
              getActivity().startService(intent1);
            } else {
              Toast.makeText(getActivity(), orderResponseBody.getMsg(), Toast.LENGTH_LONG).show();
            }
          }
        };
    // ProgressSubscriber wraps the listener, with the activity as its context, for the request
    // that setOrder sends.
    HttpMethods.getInstance()
        .setOrder(new ProgressSubscriber<ResponseString>(subscriberListener, getActivity()), order);
  }

  /**
   * onHiddenChanged fires when visibility toggles, not on first creation, which initDate covers.
   * Refreshing only when shown brings in selections changed on earlier steps.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      reFreshData();
    }
  }
}
