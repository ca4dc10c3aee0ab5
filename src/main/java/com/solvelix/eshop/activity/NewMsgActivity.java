/*
 * Shows the user's messages in a vertical RecyclerView, loaded once from the server by getMsgs
 * during init. Tapping a message marks it read on the local object, opens MsgDetailActivity with
 * that Msg as the "msg" extra, and redraws the list. A response code of 999 reports that the token
 * has expired and starts FenxiaoService with login 0; any other failure shows the server's
 * message.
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
import com.solvelix.eshop.adapter.MsgAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Msg;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

public class NewMsgActivity extends ActionBaseActivity {
    @BindView(R.id.recycler_msgs)
    public RecyclerView recyclerView;

    /**
     * Shared with MsgAdapter by reference; getMsgs refills it in place with clear and addAll so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<Msg> msgList;

    private MsgAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_msg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setMyActionBarTitleAndBack("消息中心", new ActionBarClickListener() {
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

        msgList = new ArrayList<>();
        adapter = new MsgAdapter(this, msgList);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before putExtra, so the Msg sent to the detail screen already carries read
                // 1; here it only changes the local object.
                msgList.get(position).setRead(1);

                Intent intent = new Intent(NewMsgActivity.this, MsgDetailActivity.class);
                // Msg is Serializable, so it travels as a Serializable extra.
                intent.putExtra("msg", msgList.get(position));
                startActivity(intent);

                // Redraws the rows so the tapped message shows its new read state.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));

        getMsgs();
    }

    private void getMsgs(){
        SubscriberListener<ResponseList<Msg>> listener = new SubscriberListener<ResponseList<Msg>>() {
            @Override
            public void onNext(ResponseList<Msg> response) {

                // A null response is ignored without any message.
                if (response != null && response.getRet() == 0){
                    msgList.clear();
                    msgList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
                else if (response != null && response.getRet() == 999){
                    Toast.makeText(NewMsgActivity.this, getString(R.string.token_out), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(NewMsgActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }
                else if (response != null)
                    Toast.makeText(NewMsgActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();

            }
        };

        HttpMethods.getInstance().getMsgs(new ProgressSubscriber<ResponseList<Msg>>(listener, this));
    }

}
