/*
 * Shows one team member's profile and team figures, plus a list of that member's cloud stock. init
 * reads the TeamMember from the launching intent and, if one is present, requests team info for
 * its id and grade. The response callback fills the text views and builds goodsList. The adapter
 * shares goodsList by reference, so adding to it and calling notifyDataSetChanged refreshes the
 * list. teamInfo stays null until that response arrives, and goTeam needs it to open the team
 * screen.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.TeamMemGoodsAdapter;
import com.solvelix.eshop.bean.CloudGoods;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

public class MemberDetailActivity extends ActionBaseActivity {

    @BindView(R.id.member_detail_avatar)
    public ImageView avatarIm;
    @BindView(R.id.member_detail_name)
    public TextView nameTv;
    @BindView(R.id.member_detail_phone)
    public TextView phoneTv;
    @BindView(R.id.member_detail_grade)
    public TextView gradeTv;

    @BindView(R.id.member_detail_gender)
    public TextView genderTv;
    @BindView(R.id.member_detail_senior)
    public TextView seniorTv;
    @BindView(R.id.member_detail_jointime)
    public TextView jointimeTv;

    @BindView(R.id.member_detail_direct_team_count)
    public TextView teamDirectCountTv;

    @BindView(R.id.member_detail_team_count)
    public TextView teamCountTv;

    @BindView(R.id.team_carry_in)
    public TextView teamCarryIn;
    @BindView(R.id.team_cash_carry_in)
    public TextView teamCashCarryIn;
    @BindView(R.id.team_carry_out)
    public TextView teamCarryOut;
    @BindView(R.id.team_cash_carry_out)
    public TextView teamCashCarryOut;

    @BindView(R.id.team_new_man)
    public TextView teamNewMan;
    @BindView(R.id.team_lastmouth_bonus)
    public TextView bonusLastTv;
    @BindView(R.id.team_current_bouns)
    public TextView bonusCurrentTv;

    @BindView(R.id.recycler_cloud_warehouse)
    public RecyclerView recyclerView;

    /**
     * Built in initView over goodsList, so it draws from that same list; replacing the field with
     * a new list would leave the adapter showing the old one.
     */
    private TeamMemGoodsAdapter adapter;

    private ArrayList<Goods> goodsList;

    private TeamMember teamMember;
    /**
     * Set only by a response with ret 0; null means the data has not loaded or the request failed.
     */
    private TeamInfo teamInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("代理详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // initView runs before the request so goodsList and the adapter already exist when the
        // response arrives.
        initView();
        // Without a "teamMember" extra no request is made, and the screen keeps its layout
        // defaults.
        teamMember=(TeamMember)getIntent().getSerializableExtra("teamMember");
        if(teamMember!=null){
            getTeamNumberInfo(teamMember.getId(),teamMember.getGradeId());
        }
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        goodsList = new ArrayList<>();
        adapter = new TeamMemGoodsAdapter(getApplicationContext(), goodsList);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, int position) {
                // position indexes goodsList directly, and that list holds only cloud-matched
                // copies, so the id sent is the matched product's id.
                Goods goods = goodsList.get(position);
                Intent intent = new Intent(MemberDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getProductId());
                startActivity(intent);
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0.5f));
    }

    @OnClick(R.id.member_detail_team_layout)
    public void goTeam() {
        // Tapping the team area does nothing until teamInfo has loaded; after that, the whole
        // TeamInfo object is passed on as the "teamInfo" extra.
        if (teamInfo != null) {
            Intent intent = new Intent(MemberDetailActivity.this, TeamDetailActivity.class);
            intent.putExtra("teamInfo", teamInfo);
            startActivity(intent);
        }
    }

    /**
     * Requests team info for the given user and grade through a ProgressSubscriber, and branches
     * on ret. A ret of 0 renders the data; 999 shows the token_out message and starts
     * FenxiaoService with login set to 0; any other code shows the server's msg. A null body is
     * ignored.
     */
    private void getTeamNumberInfo(long userId, int gradeId) {
        SubscriberListener listener = new SubscriberListener<ResponseBody<TeamInfo>>() {
            @Override
            public void onNext(ResponseBody<TeamInfo> body) {
                if (body == null) return;
                if (body.getRet() == 0) {
                    teamInfo = body.getData();
                    // When the nickname is empty, the phone number takes the name slot and phoneTv
                    // keeps its layout text; otherwise the name and phone are shown separately.
                    if (TextUtils.isEmpty(teamMember.getNickName())) {
                        nameTv.setText(teamMember.getPhone());
                    } else {
                        nameTv.setText(teamMember.getNickName());
                        phoneTv.setText(teamMember.getPhone());
                    }
                    gradeTv.setText(teamMember.getGradeName());
                    // Only sex equal to 1 gives the first label; 0, 2 or any other value gives the
                    // second.
                    genderTv.setText(teamMember.getSex()==1 ?"男":"女");
                    jointimeTv.setText("加入时间:"+teamMember.getTs());
                    // Numbers become text by concatenation with an empty string, so a count of 12
                    // shows as "12" with no formatting.
                    teamDirectCountTv.setText(teamInfo.getDirectTeamCnt()+"");
                    teamCountTv.setText(teamInfo.getTeamCnt() + "");
                    teamCarryIn.setText(teamInfo.getTeamInCount() + "");
                    teamCarryOut.setText(teamInfo.getTeamOutCount() + "");
                    teamCashCarryIn.setText(teamInfo.getTeamInAmount() + "");
                    teamCashCarryOut.setText(teamInfo.getTeamOutAmount() + "");
                    teamNewMan.setText(teamInfo.getAddCnt() + "");
                    bonusLastTv.setText(teamInfo.getLastMonthBonus() + "");
                    bonusCurrentTv.setText(teamInfo.getBonus() + "");
                    ArrayList<Goods> goods = teamInfo.getProductList();
                    ArrayList<CloudGoods.CloudGoodsItem> cloudGoodsList = teamInfo.getCloudList();
                    Goods matchedGoods;
                    // With no cloud list nothing is added, and the list stays empty.
                    if(cloudGoodsList!=null){
                        // Pair each cloud item with its product, taking stock and price from the cloud item
                        for (CloudGoods.CloudGoodsItem cloudGoodsItem : cloudGoodsList) {
                            matchedGoods = null;
                            // Linear search of the product list for each cloud item; the first
                            // product with the same productId wins, and the loop breaks. The
                            // product is copied with new Goods(g), so the values set below go onto
                            // the copy. Example: a cloud item with productId 5, cloud count 3 and
                            // cloud price 20 yields a copy of product 5 showing stock 3 and price
                            // 20.
                            for (Goods g : goods) {
                                if (cloudGoodsItem.getProductId() == g.getProductId()) {
                                    matchedGoods = new Goods(g);
                                    matchedGoods.setStock(cloudGoodsItem.getCloudCount());
                                    matchedGoods.setCurrentPrice(cloudGoodsItem.getCloudPrice());
                                    matchedGoods.setCloudId(cloudGoodsItem.getCloudId());
                                    break;
                                }
                            }
                            // Cloud items whose productId matches no product are skipped, so the
                            // list can be shorter than the cloud list.
                            if (matchedGoods != null) {
                                goodsList.add(matchedGoods);
                            }
                        }
                    }
                    // Called once after all the adds, so the adapter redraws from the filled
                    // goodsList.
                    adapter.notifyDataSetChanged();
                } else if(body.getRet()==999){
                    Toast.makeText(MemberDetailActivity.this,getString(R.string.token_out),Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MemberDetailActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }else {
                    Toast.makeText(MemberDetailActivity.this, body.getMsg(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
        HttpMethods.getInstance()
                .getTeamInfo(new ProgressSubscriber<>(listener, this), userId, gradeId);
    }

}
