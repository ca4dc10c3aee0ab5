/*
 * Shows the user's profile tab and links to the order, wallet, team, income, service, settings and
 * message screens. Until the profile loads, the name view shows the stored user id. getUser
 * fetches UserInfo when mUserInfo is null, on creation or when the tab is shown again, and also on
 * resume if the logout flag is set. On success initView fills the views and writes the grade id,
 * id card and nickname to FenxiaoPreference. The order handlers all open OrderListActivity,
 * passing isInOrOut and a tab index.
 */
package com.solvelix.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.AddrListActivity;
import com.solvelix.eshop.activity.CustomerServerActivity;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.IncomeActivity;
import com.solvelix.eshop.activity.NewMsgActivity;
import com.solvelix.eshop.activity.OrderListActivity;
import com.solvelix.eshop.activity.RealNameActivity;
import com.solvelix.eshop.activity.SettingActivity;
import com.solvelix.eshop.activity.TeamActivity;
import com.solvelix.eshop.activity.WalletActivity;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.UserInfo;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

public class FragmentMe extends Fragment{

    @BindView(R.id.tab_me_avatar)
    public ImageView avatar;
    @BindView(R.id.tab_me_name)
    public TextView nameTv;
    @BindView(R.id.tab_me_gender)
    public TextView genderTv;
    @BindView(R.id.tab_me_grade)
    public TextView gradeTv;
    @BindView(R.id.tab_me_performance)
    public TextView performance;
    @BindView(R.id.tab_me_members_amount)
    public TextView membersAmount;
    @BindView(R.id.tab_me_new_amount)
    public TextView newMembersAmount;

    @BindView(R.id.tab_me_bonus_points)
    public TextView bonusPointsTv;
    @BindView(R.id.tab_me_up_grade)
    public TextView statusTv;

    /**
     * Null until getUser succeeds and reset in onResume while the logout flag is set; it gates
     * refetching and the becomeMember handler.
     */
    private UserInfo mUserInfo;

    public FragmentMe() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_me, container, false);
        ButterKnife.bind(this, view);

        // The stored user id stands in as the name until initView replaces it with the nickname or
        // phone.
        nameTv.setText(FenxiaoPreference.getUserId(getActivity()));
        if( mUserInfo == null){
            getUser();
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if( mUserInfo == null) {
                getUser();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUser clears this flag only on success, so each resume refetches until a fetch
        // succeeds.
        if (FenxiaoPreference.getLogout(getActivity())) {
            mUserInfo = null;
            getUser();
        }
    }

    private void initView(){
        // An empty or null nickname falls back to the phone number.
        if(TextUtils.isEmpty(mUserInfo.getNickName())) {
            nameTv.setText(mUserInfo.getPhone());
        } else {
            nameTv.setText(mUserInfo.getNickName());
        }
        String gender = "未知";
        // Only 1 and 2 change the label; any other value keeps the default text.
        if (mUserInfo.getSex() == 1) {
            gender = "男";
        }else if(mUserInfo.getSex() == 2) {
            gender = "女";
        }
        genderTv.setText(gender);
        // Appending "" turns the number into text, so setText does not take the int as a resource
        // id.
        newMembersAmount.setText(mUserInfo.getAddCnt() + "");
        performance.setText(mUserInfo.getTeamOutAmount() + "");
        membersAmount.setText(mUserInfo.getTeamCnt() + "");

        // The grade name is looked up in preferences by grade id before that id is stored.
        gradeTv.setText(FenxiaoPreference.getGradeName(getActivity(),mUserInfo.getGradeId()));
        FenxiaoPreference.setGradeID(getActivity(),mUserInfo.getGradeId());
        FenxiaoPreference.getGradePower(getActivity(), mUserInfo.getGradeId());
        FenxiaoPreference.setIDCard(getActivity(),mUserInfo.getIdcard());
        FenxiaoPreference.setIDName(getActivity(),mUserInfo.getNickName());


        // This is the default label, and only status 2 replaces it.
        statusTv.setText("实名认证");
        // id status: 0/1 not yet verified, 2 verified, 3 needs change
        if(mUserInfo.getIdstatus() == 0 || mUserInfo.getIdstatus() == 1) {

        } else if(mUserInfo.getIdstatus() == 2) {
            statusTv.setText("已认证");
        } else if(mUserInfo.getIdstatus() == 3) {

        }
    }

    /**
     * The four handlers from here pass isInOrOut 1 with index 0 to 3, in the order all, pay, check
     * and done.
     */
    @OnClick(R.id.my_order_all_in)
    public void allInOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",1);
        intent.putExtra("index", 0);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_in_pay)
    public void payInOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",1);
        intent.putExtra("index", 1);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_in_check)
    public void checkInOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",1);
        intent.putExtra("index", 2);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_in_done)
    public void doneInOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",1);
        intent.putExtra("index", 3);
        getActivity().startActivity(intent);
    }

    /**
     * The six handlers from here pass isInOrOut 2 with index 0 to 5, in the order all, pay, check,
     * send, receipt and done.
     */
    @OnClick(R.id.my_order_all_out)
    public void allOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 0);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_out_pay)
    public void payOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 1);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_out_check)
    public void checkOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 2);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_out_send)
    public void sendOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 3);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_out_receipt)
    public void receiptOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 4);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_order_out_done)
    public void doneOutOrder(){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("isInOrOut",2);
        intent.putExtra("index", 5);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.tab_me_members_where)
    public void becomeMember(){
        // Status 1 shows the review toast. Status 2 does nothing. Any other status opens real-name
        // verification. Does nothing until the profile has loaded.
        if(mUserInfo == null) return;
        if(mUserInfo.getIdstatus() == 1) {
            Toast.makeText(getActivity(), "信息正在审核中,请稍后", Toast.LENGTH_LONG).show();
        } else if( mUserInfo.getIdstatus() == 2){

        }else{
            startActivity(new Intent(getActivity(), RealNameActivity.class));
        }
    }

    @OnClick(R.id.tab_me_wallet_where)
    public void wallet(){
        getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
    }

    @OnClick(R.id.my_order_addr)
    public void addrManager(){
       getActivity().startActivity(new Intent(getActivity(), AddrListActivity.class));
    }

    /**
     * Both team entries open the same screen.
     */
    @OnClick({R.id.tab_me_member_team, R.id.tab_me_team})
    public void team() {
        getActivity().startActivity(new Intent(getActivity(), TeamActivity.class));
    }

    @OnClick(R.id.tab_me_income_where)
    public void income() {
        getActivity().startActivity(new Intent(getActivity(), IncomeActivity.class));
    }

    @OnClick(R.id.tab_me_service)
    public void kefu() {
        getActivity().startActivity(new Intent(getActivity(), CustomerServerActivity.class));
    }

    @OnClick(R.id.tab_me_setting)
    public void setting() {
        getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.tab_me_consultation)
    public void msgCenter() {
        Intent intent = new Intent(getActivity(), NewMsgActivity.class);
        getActivity().startActivity(intent);
    }

    private void getUser(){
        SubscriberListener listener = new SubscriberListener<ResponseBody<UserInfo>>() {
            @Override
            public void onNext(ResponseBody<UserInfo> body) {
                // Ret 0 stores the profile and fills the views, 999 handles an expired token as
                // the mall tab does, and any other code shows the server message.
                if(body.getRet() == 0){
                    mUserInfo = body.getData();
                    // Clearing the logout flag stops onResume from fetching again.
                    FenxiaoPreference.setLogout(getActivity(), false);
                    initView();
                }else if(body.getRet() == 999){
                    Toast.makeText(getActivity(),getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getActivity(), FenxiaoService.class);
                    i.putExtra("login", 0);
                    getActivity().startService(i);
                }else{
                    Toast.makeText(getContext(),body.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getUser(new ProgressSubscriber<ResponseBody<UserInfo>>(listener, getActivity()));
    }
}
