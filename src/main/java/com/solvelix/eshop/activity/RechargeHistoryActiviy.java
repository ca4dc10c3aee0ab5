/*
 * Lists the user's recharge records. init binds a RecyclerView to a RechargeAdapter built over
 * rechargeList, then getRechargeRecord requests the records once. On ret 0 the handler refills
 * that same list in place and notifies the adapter, so the adapter rows and the tap handler index
 * the same items. Ret 999 shows the token message and starts FenxiaoService with login=0. Any
 * other ret shows the server's message.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.RechargeAdapter;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Recharge;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

/**
 * 功能描述：  充值记录; a tap opens RechargeDetailActiviy with the record.
 */

public class RechargeHistoryActiviy extends ActionBaseActivity {
    @BindView(R.id.recycler_recharge_history)
    public RecyclerView recyclerView;
    private RechargeAdapter adapter;
    /**
     * Shared with the adapter by reference. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the current rows.
     */
    private ArrayList<Recharge> rechargeList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge_history;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("充值记录", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The RecyclerView's own size does not depend on its contents, so a data change need not
        // relayout the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RechargeAdapter(this, rechargeList);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(RechargeHistoryActiviy.this, RechargeDetailActiviy.class);
                // position indexes rechargeList directly, which matches the adapter's rows because
                // both use one list. Sending the Recharge as an extra requires it to be
                // Serializable or Parcelable.
                intent.putExtra("recharge", rechargeList.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
        // Loads only when the screen is created. Coming back to this screen shows the old data
        // without a new request.
        getRechargeRecord();
    }

    private void getRechargeRecord() {
        SubscriberListener<ResponseList<Recharge>> listener = new SubscriberListener<ResponseList<Recharge>>() {
            @Override
            public void onNext(ResponseList<Recharge> body) {
                // A null body ends here with no message and leaves the list unchanged.
                if (body == null) return;
                if (body.getRet() == 0) {
                    // The list is cleared first, so a repeated load replaces the rows instead of
                    // appending to them.
                    rechargeList.clear();
                    rechargeList.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else if (body.getRet() == 999) {//token过期
                    Toast.makeText(RechargeHistoryActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RechargeHistoryActiviy.this, FenxiaoService.class);
                    // The screen is not finished here, so it stays open behind the sign-out.
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(RechargeHistoryActiviy.this, body.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getRechargeRecord(new ProgressSubscriber<ResponseList<Recharge>>(listener, this));
    }
}
