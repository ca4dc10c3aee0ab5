/*
 * Shows the user's upgrade records in a vertical RecyclerView. init sets up the toolbar, a linear
 * layout manager, an adapter over an initially empty list and a row decoration, then requests the
 * records. The response handler fills that same list in place and refreshes the adapter, or
 * handles token expiry and server errors.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.UpgradeAdapter;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.bean.UpgradeRecord;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

/**
 * 功能描述：  升级记录
 */

public class UpgradeHistoryActivity extends ActionBaseActivity {
    @BindView(R.id.recycler_upgrade_history)
    public RecyclerView recyclerView;
    private UpgradeAdapter adapter;
    /**
     * Same list object the adapter holds, so it is filled in place and never reassigned after
     * init.
     */
    private ArrayList<UpgradeRecord> upgradeRecordList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upgrade_history;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("升级记录", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Created empty before the request so the adapter has a list to show until the records
        // arrive.
        upgradeRecordList = new ArrayList<>();
        adapter = new UpgradeAdapter(this, upgradeRecordList);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
        getUpgradeRecords();
    }

    private void getUpgradeRecords() {

        SubscriberListener<ResponseList<UpgradeRecord>> listener = new SubscriberListener<ResponseList<UpgradeRecord>>() {
            @Override
            public void onNext(ResponseList<UpgradeRecord> upgradeRecordResponseList) {

                // ret 0 loads the records; 999 means the token expired and starts FenxiaoService
                // with login 0; other codes show the server message; a null response does nothing.
                if (upgradeRecordResponseList != null && upgradeRecordResponseList.getRet() == 0) {
                    // Clearing before addAll makes a reload replace the rows instead of appending
                    // to them.
                    upgradeRecordList.clear();
                    upgradeRecordList.addAll(upgradeRecordResponseList.getData());
                    adapter.notifyDataSetChanged();

                } else if (upgradeRecordResponseList != null && upgradeRecordResponseList.getRet() == 999) {//token过期
                    Toast.makeText(UpgradeHistoryActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UpgradeHistoryActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else if (upgradeRecordResponseList != null) {
                    Toast.makeText(UpgradeHistoryActivity.this, upgradeRecordResponseList.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        ProgressSubscriber<UpgradeRecord> subscriber = new ProgressSubscriber<>(listener, this);
        HttpMethods.getInstance().getUpgradeRecords(subscriber);//请求数据
    }
}
