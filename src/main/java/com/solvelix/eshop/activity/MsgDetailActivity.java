/*
 * Displays one message passed in the launching intent and reports its id to the server. init sets
 * up the title bar; when a "msg" extra is present, it fills the type, time and text views and then
 * calls setMsg with the message id. The response is used only for feedback: success is silent,
 * code 999 shows the token_out message and starts FenxiaoService with login set to 0, and any
 * other code shows the server's msg.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Msg;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

public class MsgDetailActivity extends ActionBaseActivity {


    @BindView(R.id.item_msg_detail_type)
    public TextView type;

    @BindView(R.id.item_msg_detail_time)
    public TextView time;
    @BindView(R.id.item_msg_detail_context)
    public TextView context;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no "msg" extra the views keep their layout text and no request is sent.
        Msg msg = (Msg) getIntent().getSerializableExtra("msg");

        setMyActionBarTitleAndBack("消息中心", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        if (msg != null) {
            type.setText(msg.getMsgTypeName());
            time.setText(msg.getTs());
            context.setText(msg.getMsg());
            setMsg(msg.getMsgId());
        }
    }

    private void setMsg(String msgId) {
        SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> body) {
                // A null body is ignored, the same as a success.
                if (body == null) return;
                if(body.getRet()!=0){
                    if(body.getRet()==999){
                        Toast.makeText(MsgDetailActivity.this,getString(R.string.token_out),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MsgDetailActivity.this, FenxiaoService.class);
                        intent.putExtra("login", 0);
                        startService(intent);
                    }else{
                        Toast.makeText(MsgDetailActivity.this, body.getMsg(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        HttpMethods.getInstance()
                .setMsg(new ProgressSubscriber<>(listener, this), msgId);
    }

}
