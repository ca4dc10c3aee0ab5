/*
 * Read-only summary step of the pick-up flow that shows the goods selected in PickUpGoodsActivity
 * and the address that activity holds. initView reads both from the host activity. It fills the
 * address header and a list of goods whose rows open the goods detail page. onHiddenChanged
 * re-reads the selection whenever the fragment becomes visible again.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.PickUpGoodsActivity;
import com.solvelix.eshop.adapter.GoodsAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.view.PurchaserLayout;

import java.util.ArrayList;

public class PickUpFm03 extends Fragment{
    @BindView(R.id.recycler_cloud_warehouse)
    public RecyclerView recyclerView;

    /**
     * This field holds the address header view, not a Purchaser. setAddr's parameter has the same
     * name, so setAddr must reach the field through this.purchaser.
     */
    @BindView(R.id.purchaser_view)
    public PurchaserLayout purchaser;

    @BindView(R.id.goods_pickup_type)
    public TextView pickupType;

    @BindView(R.id.goods_express_fee)
    public TextView expressFee;

    @BindView(R.id.order_total_fee)
    public TextView totalFee;

    private GoodsAdapter adapter;
    private ArrayList<Goods> goodsList;

    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pickup_03,container,false);
        // The fields must be bound before initView, which uses recyclerView and the address view.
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

        // Both reads cast the host to PickUpGoodsActivity. The address may still be null at this
        // point, and setAddr accepts that.
        goodsList = ((PickUpGoodsActivity) getActivity()).getSelectGoods();
        setAddr(((PickUpGoodsActivity)getActivity()).getPurchaser());


        adapter = new GoodsAdapter(getActivity().getApplication().getApplicationContext(),goodsList,false);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public boolean onItemLongClick(int postion) {
                return false;
            }
            @Override
            public void onItemClick(View view, int postion) {
                // Unlike PickUpFm02, a click on any part of a row opens the goods detail page.
                Goods mGoods = goodsList.get(postion);
                Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
                intent.putExtra("goodsId",mGoods.getProductId());
                startActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);
        //添加项之间的空余量
        recyclerView.addItemDecoration(new SpacesItemDecoration(getActivity(),20));


    }

    public void setAddr(Purchaser purchaser){
        // A null address leaves the header as it was. Otherwise the header is filled with null
        // passed as its click listener.
        if(purchaser != null){
            this.purchaser.setPurchaserInfo(purchaser.getName(), purchaser.getPhone(),
                    purchaser.getAddrDetail(),null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Refreshes the goods list each time the fragment is shown; the address is not read
            // again here.
            goodsList = ((PickUpGoodsActivity)getActivity()).getSelectGoods();
            adapter.notifyDataSetChanged();
        }
    }
}
