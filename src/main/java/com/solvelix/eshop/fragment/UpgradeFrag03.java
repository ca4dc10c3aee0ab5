/*
 * Shows the result of an upgrade: the goods selected in the earlier step and the junior member
 * with the new grade. initView copies the selected goods from UpgradeActivity into its own list
 * and shows them in a RecyclerView, where tapping a row opens the goods detail. It then fills the
 * member fields from the activity's junior and writes the upgrade id and its grade name onto that
 * member object.
 */
package com.solvelix.eshop.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.UpgradeActivity;
import com.solvelix.eshop.adapter.GoodsAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.TeamMember;

import java.util.ArrayList;

public class UpgradeFrag03 extends Fragment {


    @BindView(R.id.upgrade_03_RecyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.upgrade_03_grade)
    public TextView gradeTv;
    @BindView(R.id.upgrade_03_name)
    public TextView namev;
    @BindView(R.id.upgrade_03_phone)
    public TextView phoneTv;
    @BindView(R.id.upgrade_03_time)
    public TextView timeTv;



    private GoodsAdapter adapter;

    /**
     * A separate list that is cleared and then filled from the activity's selection, so clicks
     * index the same rows the adapter shows.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    private Handler handler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_03, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initView() {

        // The adapter is built with the application context rather than the activity.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        goodsList.clear();
        goodsList.addAll(((UpgradeActivity) getActivity()).getSelectGoods());
        adapter = new GoodsAdapter(getActivity().getApplication().getApplicationContext(), goodsList, true);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {

            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsList.get(pos).getProductId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int pos) {
                return false;
            }


        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getActivity(), 0.5f));

        // The junior is dereferenced without a null check, so the activity must already have one;
        // UpgradeFrag02's commit refuses to submit without it.
        TeamMember junior = ((UpgradeActivity) getActivity()).getJunior();
        // With a nickname, the name and phone fields get one each; without one, the phone goes
        // into the name field and the phone field keeps its layout text.
        if (!TextUtils.isEmpty(junior.getNickName())) {
            namev.setText(junior.getNickName());
            phoneTv.setText(junior.getPhone());
        } else {
            namev.setText(junior.getPhone());
        }
        timeTv.setText(junior.getTs() + "加入");

        // The activity's junior object is changed in place, so its new grade id and name are
        // visible to anything else holding it.
        junior.setGradeId(((UpgradeActivity) getActivity()).getUpgradeId());
        junior.setGradeName(FenxiaoPreference.getGradeName(getActivity(), junior.getGradeId()));
        gradeTv.setText(junior.getGradeName());


    }


}
