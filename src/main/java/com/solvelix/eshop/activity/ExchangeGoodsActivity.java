/*
 * Runs a three-step exchange flow: pick goods to give out, pick goods to take in, then confirm.
 * Each step is a fragment placed in exchange_content, and fragIndex tracks which one is shown.
 * Fragments move the flow by sending messages to MyHandler, and back steps one page backward. The
 * chosen out and in lists are shared through the setter and getter pairs. Cloud goods fetched at
 * start are merged with their catalog products and pushed to the first step. Fragment instances
 * are saved in and restored from the instance-state bundle.
 */
package com.solvelix.eshop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.CloudGoods;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.fragment.ExchangeFm02;
import com.solvelix.eshop.fragment.ExchangeFm03;
import com.solvelix.eshop.fragment.PickUpFm01;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExchangeGoodsActivity extends ActionBaseActivity {

    /**
     * Bundle keys used both by putFragment in onSaveInstanceState and by getFragment in init.
     */
    private static String FRAG01 = "frag01";
    private static String FRAG02 = "frag02";
    private static String FRAG03 = "frag03";
    /**
     * The current step, from 1 to 3. onBack goes to fragIndex - 1, and finishes the activity when
     * the flow is at step 1.
     */
    private int fragIndex = 1;
    private PickUpFm01 fragment01;
    private ExchangeFm02 fragment02;
    private ExchangeFm03 fragment03;
    private MyHandler myHandler;
    private ArrayList<Goods> cloudGoodsSelectOutList;
    private ArrayList<Goods> cloudGoodsSelectInList;
    private ArrayList<Goods> cloudGoodsList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exchange_good;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //初始化原来的fragment
        if (savedInstanceState != null) {
            // These fragments were restored by the FragmentManager. Holding them here lets
            // selectTab show them instead of adding a second copy into exchange_content.
            fragment01 = (PickUpFm01) getFragmentManager().getFragment(savedInstanceState, FRAG01);
            fragment02 = (ExchangeFm02) getFragmentManager().getFragment(savedInstanceState, FRAG02);
            fragment03 = (ExchangeFm03) getFragmentManager().getFragment(savedInstanceState, FRAG03);
        }

        // Created before selectTab runs, because each step fragment is handed this handler.
        myHandler = new MyHandler(this);
        setMyActionBarTitleAndBack("选择换出商品", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The first step is created before the request is made, so fragment01 is non-null when the
        // response arrives and can receive the goods.
        selectTab(1);
        getCloudGoods();
    }

    private void selectTab(int position) {
        // Set before the transaction, so onBack and later calls see the new step.
        fragIndex = position;
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every existing fragment is hidden first, then exactly one is added or shown, so only the
        // chosen step is visible.
        hideFragments(transaction);
        switch (position) {
            case 1:
                if (fragment01 == null) {
                    fragment01 = new PickUpFm01();
                    fragment01.setHandler(myHandler, 1);
                    transaction.add(R.id.exchange_content, fragment01);
                } else {
                    // The handler is set on both paths, so a fragment restored from saved state
                    // also receives this activity's new handler.
                    fragment01.setHandler(myHandler, 1);
                    transaction.show(fragment01);
                }

                setMyActionTitle("选择换出商品");
                break;
            case 2:
                if (fragment02 == null) {
                    fragment02 = new ExchangeFm02();
                    fragment02.setHandler(myHandler);
                    transaction.add(R.id.exchange_content, fragment02);
                } else {
                    fragment02.setHandler(myHandler);
                    transaction.show(fragment02);
                }

                setMyActionTitle("选择换入商品");
                break;
            case 3:
                if (fragment03 == null) {
                    fragment03 = new ExchangeFm03();
                    fragment03.setHandler(myHandler);
                    transaction.add(R.id.exchange_content, fragment03);
                } else {
                    fragment03.setHandler(myHandler);
                    transaction.show(fragment03);
                }

                setMyActionTitle("换货订单确认");
                break;
            // Any other position hides every step fragment, yet fragIndex still takes the given
            // value.
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (fragment01 != null) {
            transaction.hide(fragment01);
        }

        if (fragment02 != null) {
            transaction.hide(fragment02);
        }

        if (fragment03 != null) {
            transaction.hide(fragment03);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBack, so it steps back a page instead of closing the whole
        // flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        // For example, from step 3 back selects step 2, and from step 1 it finishes the activity.
        if (fragIndex > 1) {
            selectTab(fragIndex - 1);
        } else {
            finish();
        }
    }

    /**
     * Static, and it holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. Once the reference is cleared, messages are ignored.
     */
    static class MyHandler extends Handler {

        WeakReference<ExchangeGoodsActivity> mWeakReference;

        public MyHandler(ExchangeGoodsActivity activity) {
            mWeakReference = new WeakReference<ExchangeGoodsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExchangeGoodsActivity activity = mWeakReference.get();
            if (activity != null) {
                // A what of 1, 2 or 3 selects that step, and any other value finishes the
                // activity.
                if (msg.what == 1) {
                    activity.selectTab(1);
                } else if (msg.what == 2) {
                    activity.selectTab(2);
                } else if (msg.what == 3) {
                    activity.selectTab(3);
                } else {
                    activity.finish();
                }
            }
        }
    }

    public void setSelectOutGoods(ArrayList<Goods> goodsList) {
        // Stores the caller's list itself, and getSelectOutGoods returns that same object. It
        // stays null until it is set.
        cloudGoodsSelectOutList = goodsList;
    }

    public ArrayList<Goods> getSelectOutGoods() {
        return cloudGoodsSelectOutList;
    }

    public void setSelectInGoods(ArrayList<Goods> goods) {
        // Like the out list, this keeps the given list by reference and is null until set.
        cloudGoodsSelectInList = goods;
    }

    public ArrayList<Goods> getSelectInGoods() {
        return cloudGoodsSelectInList;
    }

    /**
     * The matching is the same as in the cloud warehouse screen: each cloud entry becomes a Goods
     * based on the first catalog product with the same id, with the cloud count, price and id.
     * Entries that match no product are dropped.
     */
    public void getCloudGoods() {
        SubscriberListener<ResponseBody<CloudGoods>> listener = new SubscriberListener<ResponseBody<CloudGoods>>() {
            @Override
            public void onNext(ResponseBody<CloudGoods> result) {
                if (null != result && result.getRet() == 0) {
                    CloudGoods cloudGoods = result.getData();
                    ArrayList<Goods> goodsList = cloudGoods.getProductList();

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
                            ExchangeGoodsActivity.this.cloudGoodsList.add(temp);
                        }
                    }

                    // If the first step fragment does not exist yet, the merged goods stay only in
                    // cloudGoodsList.
                    if (fragment01 != null) {
                        fragment01.reFreshData(cloudGoodsList);
                    }

                } else if (null != result && result.getRet() == 999) {
                    Toast.makeText(ExchangeGoodsActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    // A ret of 999 signs out through FenxiaoService with login 0, just as the
                    // cloud warehouse screen does.
                    Intent intentService = new Intent(ExchangeGoodsActivity.this, FenxiaoService.class);
                    intentService.putExtra("login", 0);
                    startService(intentService);
                } else if (null != result) {
                    Toast toast = Toast.makeText(ExchangeGoodsActivity.this, result.getMsg(), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        };
        HttpMethods.getInstance().getCloudGoods(new ProgressSubscriber<ResponseBody<CloudGoods>>(listener, this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments that were created are stored, and init reads them back under the same
        // keys.
        if (fragment01 != null) {
            getFragmentManager().putFragment(outState, FRAG01, fragment01);
        }
        if (fragment02 != null) {
            getFragmentManager().putFragment(outState, FRAG02, fragment02);
        }
        if (fragment03 != null) {
            getFragmentManager().putFragment(outState, FRAG03, fragment03);
        }
        super.onSaveInstanceState(outState);
    }
}
