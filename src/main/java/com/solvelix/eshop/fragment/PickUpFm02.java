/*
 * Second step of a pick-up flow that turns the goods chosen in PickUpGoodsActivity into a delivery
 * order. The fragment lists those goods and lets the user pick an address through
 * AddrListActivity. Once setAddr receives a Purchaser, the fragment asks the server for the
 * freight of the current goods to that address. The freight and its template id are written back
 * into the Purchaser, and the order-goods list built for that request is kept in a field, so
 * commitOrder can reuse both when the user taps next. A successful order opens either the order
 * detail or the payment screen and finishes the hosting activity.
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
import com.solvelix.eshop.activity.AddrListActivity;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.OrderOutDetailActivity;
import com.solvelix.eshop.activity.PayActivity;
import com.solvelix.eshop.activity.PickUpGoodsActivity;
import com.solvelix.eshop.adapter.GoodsAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.ExpressFee;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.PurchaserLayout;

import java.util.ArrayList;

public class PickUpFm02 extends Fragment{

    @BindView(R.id.recycler_select_goods)
    public RecyclerView recyclerView;
    private GoodsAdapter adapter;
    /**
     * Goods chosen in the host activity. The list is read in initView and read again each time the
     * fragment is shown.
     */
    private ArrayList<Goods> goodsList;
    @BindView(R.id.pickup02_fee)
    public TextView totalfeeTv;
    @BindView(R.id.pickup02_nextpage)
    public TextView nextpageTv;

    @BindView(R.id.purchaser_view)
    public PurchaserLayout purchaserLayout;

    private Handler handler;
    /**
     * Delivery address chosen by the user. It stays null until setAddr is called, and both
     * getFreight and commitOrder stop with a toast while it is null. The freight response fills
     * its freight and template-id fields.
     */
    private Purchaser purchaser;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickup_02,container,false);
        // Binding must happen before initView, because initView uses recyclerView straight away.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }
    public void setHandler(Handler handler){
        this.handler = handler;
    }

    private void initView(){

        //使用recycler
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The cast assumes the fragment is hosted by PickUpGoodsActivity; any other host throws
        // ClassCastException here.
        goodsList = ((PickUpGoodsActivity)getActivity()).getSelectGoods();
        adapter = new GoodsAdapter(getActivity().getApplication().getApplicationContext(),goodsList,true);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public boolean onItemLongClick(int postion) {
                return false;
            }
            @Override
            public void onItemClick(View view, int postion) {
                // Only taps on a row's picture or title open the goods detail page; clicks
                // reported from any other child view are ignored.
                if(view.getId() == R.id.item_goods_pic || view.getId() == R.id.item_goods_title){
                    Goods mGoods = goodsList.get(postion);
                    Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
                    intent.putExtra("goodsId",mGoods.getProductId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //添加项之间的空余量
        recyclerView.addItemDecoration(new SpacesItemDecoration(getActivity(),0.5f));


    }

    @OnClick(R.id.pickup02_nextpage)
    public void goNextPage(){
        commitOrder();
    }

    @OnClick(R.id.purchaser_view)
    public void getPurchaser(){
        Intent intent = new Intent(getActivity(),AddrListActivity.class);
        // The request is started from the activity, so the chosen address comes back to the
        // activity's onActivityResult with request code 1, not to this fragment. setAddr is how an
        // address reaches this fragment.
        getActivity().startActivityForResult(intent,1);
    }

    /**
     * Shows the address in the header view and requests freight for it straight away, so each new
     * address refreshes the fee labels. A null argument throws on the first getter call.
     */
    public void setAddr(Purchaser purchaser){
        this.purchaser = purchaser;
        purchaserLayout.setPurchaserInfo(purchaser.getName(), purchaser.getPhone(),
                purchaser.getAddrDetail(),new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                    }
                });

        getFreight();

    }

    /**
     * Order lines built by the most recent getFreight call. commitOrder sends this same list, so
     * the quantities are those selected when freight was last requested.
     */
    ArrayList<NewOrder.OrderGoods> OrderGoodList;
    private void getFreight(){
        if(purchaser == null) {
            Toast.makeText(getActivity(), "请选择收货地址~", Toast.LENGTH_SHORT).show();
            return;
        }
        ExpressFee expressFee = new ExpressFee();
        expressFee.setAreaCode(purchaser.getAreaCode());
        expressFee.setCityCode(purchaser.getCityCode());
        expressFee.setProvinceCode(purchaser.getProvinceCode());
        OrderGoodList = new ArrayList<>();
        NewOrder newOrder = new NewOrder();
        // Adds one order line per selected goods, holding its product id, cloud id, selected
        // quantity and current unit price. For example, two goods with quantities 1 and 3 give two
        // lines with counts 1 and 3.
        for (Goods goods : goodsList){
            NewOrder.OrderGoods orderGoods = newOrder.new OrderGoods();
            orderGoods.setId(goods.getProductId());
            orderGoods.setCloudId(goods.getCloudId());
            orderGoods.setCount(goods.getSelectNum());
            orderGoods.setPrice(goods.getCurrentPrice());
            OrderGoodList.add(orderGoods);
        }
        expressFee.setOrder(OrderGoodList);
        SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>(){

            @Override
            public void onNext(ResponseBody<ResponseString> response) {
                // A ret of 0 means success. Any other code only shows the server message and
                // leaves the labels and the button as they were.
                if(response.getRet() == 0){

                    // These values are stored on the purchaser so that commitOrder sends the same
                    // freight and template id.
                    purchaser.setFreight(response.getData().getFreight());
                    purchaser.setFreightTempleteId(response.getData().getFreightTempleteId());

                    expressFeeTv.setText(PickUpFm02.this.getString(R.string.RMB) + purchaser.getFreight());
                    // The total label shows only the freight, in line with the product price of
                    // "0" that commitOrder sends.
                    totalfeeTv.setText(PickUpFm02.this.getString(R.string.RMB) + purchaser.getFreight());

                    // Recolouring the next button is the only visible sign that freight has
                    // arrived; goNextPage does not check it.
                    nextpageTv.setBackgroundResource(R.color.colorPrimary);

                }else {
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The response arrives asynchronously through the ProgressSubscriber, so the labels update
        // after this method has returned.
        HttpMethods.getInstance().getFreight(new ProgressSubscriber(listener, getActivity()),expressFee);

    }

    @BindView(R.id.purchaser_expressfee)
    public TextView expressFeeTv;
    /**
     * Builds a delivery order from the stored purchaser and its last fetched freight, then submits
     * it.
     */
    private void commitOrder() {
        //new order
        final NewOrder newOrder = new NewOrder();
        newOrder.setOrderType(NewOrder.ORDER_DELIVERY);
        if(purchaser == null){
            Toast.makeText(getActivity(), "请选择收货地址~", Toast.LENGTH_SHORT).show();
            return;
        }
        newOrder.setAddress(purchaser);
        newOrder.setPayType(1);
        // The freight is read from the purchaser. If the freight response has not arrived yet,
        // whatever freight the purchaser already held is sent.
        newOrder.setFreightPrice(purchaser.getFreight());
        // The goods price is sent as "0", so the amount submitted from this side is the freight
        // alone.
        newOrder.setProductPrice("0");
        newOrder.setFreightTempleteId(purchaser.getFreightTempleteId());

        NewOrder.OrderGoods orderGoods;
        if(OrderGoodList == null){
            NewOrder orderForGoods = new NewOrder();
            for (Goods goods : goodsList){
                orderGoods = orderForGoods.new OrderGoods();
                orderGoods.setId(goods.getProductId());
                orderGoods.setCloudId(goods.getCloudId());
                orderGoods.setCount(goods.getSelectNum());
                orderGoods.setPrice(goods.getCurrentPrice());
                OrderGoodList.add(orderGoods);
            }
        }
        // setAddr always calls getFreight, and getFreight rebuilds OrderGoodList before its
        // request goes out. So once an address has been set, this list is already filled.
        newOrder.setOrder(OrderGoodList);

        SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> response) {
                if(response.getRet() == 0){

                    // A freight price that parses to zero, such as "0" or "0.00", skips payment
                    // and opens the order detail. Any other value opens PayActivity with the order
                    // id, total, freight and wallet figures from the response.
                    if(Float.valueOf(response.getData().getFreightPrice()) == 0){
                        Intent intent = new Intent(getActivity(), OrderOutDetailActivity.class);
                        intent.putExtra("orderId",response.getData().getId());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("orderId",response.getData().getId());
                        intent.putExtra("totalPrice",response.getData().getTotalPrice());
                        intent.putExtra("freightPrice",response.getData().getFreightPrice());
                        intent.putExtra("wallet",response.getData().getWallet());
                        startActivity(intent);
                    }

                    // In both branches the host activity is finished after the next screen has
                    // been started.
                    getActivity().finish();

                }else if(response.getRet() == 999){
                    Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), FenxiaoService.class);
                    intent.putExtra("login", 0);
                    getActivity().startService(intent);
                }else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        HttpMethods.getInstance().setOrder(new ProgressSubscriber(listener,getActivity()),newOrder);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Each time the fragment is shown again, the selection is re-read from the host and
            // the list is redrawn. Freight is requested again when an address is already set, so
            // the fee follows the current selection.
            goodsList = ((PickUpGoodsActivity)getActivity()).getSelectGoods();
            adapter.notifyDataSetChanged();
            if(purchaser != null) getFreight();
        }
    }
}
