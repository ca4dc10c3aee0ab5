/*
 * Shows the user's cloud stock as a clickable list. init sets up the action bar, builds the
 * RecyclerView adapter on the goodsList field and then requests cloud goods. The response pairs
 * each cloud entry with its catalog product and appends the result to that same list. Then either
 * the adapter is notified or the empty view replaces the list. Both the right action-bar button
 * and the empty view close the screen with result code 3. A ret of 999 hands sign-out to
 * FenxiaoService.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.GoodsCloudAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.CloudGoods;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

public class CloudWareHouseActivity extends ActionBaseActivity {

    private GoodsCloudAdapter adapter;
    @BindView(R.id.recycler_cloud_warehouse)
    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so the response handler fills it in place and only
     * needs notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    @BindView(R.id.no_goods)
    public View noGoods;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cloud_warehouse;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBar("云库存", 0, "", 0, "增加库存", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Uses the same result code 3 as goMall, so both exits report the same outcome to
                // the activity that started this one.
                setResult(3);
                finish();
            }
        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsCloudAdapter(getApplicationContext(), goodsList);

        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes goodsList directly because the adapter was built on this
                // very list.
                Goods goods = goodsList.get(position);
                Intent intent = new Intent(CloudWareHouseActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getProductId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0));
        getCloudGoods();
    }

    @OnClick(R.id.no_goods)
    public void goMall() {
        setResult(3);
        finish();
    }

    public void getCloudGoods() {
        SubscriberListener<ResponseBody<CloudGoods>> listener = new SubscriberListener<ResponseBody<CloudGoods>>() {
            @Override
            public void onNext(ResponseBody<CloudGoods> result) {
                if (null != result && result.getRet() == 0) {
                    CloudGoods cloudGoods = result.getData();
                    // This local list shadows the field. It holds the catalog products from the
                    // response, while the field holds the rows the screen shows.
                    ArrayList<Goods> goodsList = cloudGoods.getProductList();

                    // Each cloud entry takes the first product with the same id. For example, a
                    // cloud item with productId 7 and cloud count 3, against products with ids 5
                    // and 7, yields one Goods based on product 7 with stock 3 and the cloud price
                    // and id. A cloud entry whose id matches no product adds nothing.
                    for (CloudGoods.CloudGoodsItem cloudGoodsItem : cloudGoods.getCloudList()) {

                        Goods temp = null;

                        for (Goods goods : goodsList) {
                            if (cloudGoodsItem.getProductId() == goods.getProductId()) {
                                temp = new Goods(goods);
                                temp.setStock(cloudGoodsItem.getCloudCount());
                                temp.setCurrentPrice(cloudGoodsItem.getCloudPrice());
                                temp.setCloudId(cloudGoodsItem.getCloudId());
                                break;
                            }
                        }

                        if (null != temp) {
                            CloudWareHouseActivity.this.goodsList.add(temp);
                        }
                    }

                    // If no entry matched, the empty view is shown and the list is hidden. The
                    // else branch only hides the empty view and does not change the list's
                    // visibility.
                    if (CloudWareHouseActivity.this.goodsList.size() == 0) {
                        noGoods.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noGoods.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                } else if (null != result && result.getRet() == 999) {
                    Toast.makeText(CloudWareHouseActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    // A ret of 999 is treated as a lapsed token. FenxiaoService with login 0
                    // clears the stored identity and the local tables, then opens LoginActivity.
                    Intent intentService = new Intent(CloudWareHouseActivity.this, FenxiaoService.class);
                    intentService.putExtra("login", 0);
                    startService(intentService);
                } else if (null != result) {
                    Toast toast = Toast.makeText(CloudWareHouseActivity.this, result.getMsg(), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        };
        // The listener is wrapped in a ProgressSubscriber built with this activity, and the
        // request is issued through the HttpMethods singleton.
        HttpMethods.getInstance().getCloudGoods(new ProgressSubscriber<ResponseBody<CloudGoods>>(listener, this));
    }
}
