/*
 * Runs a three-step upgrade flow in one container, switching among three fragments by hiding all
 * and showing or adding the chosen one. The fragments drive the flow through a shared Handler:
 * message what 1, 2 or 3 selects that step, and the step-2 message carries upgradeId and
 * needCount, kept in static fields that fragments read through the getters. Created fragments are
 * saved into and restored from the instance state. Back at step 2 returns to step 1, otherwise the
 * activity closes; a member picked elsewhere is forwarded to the first fragment.
 */
package com.solvelix.eshop.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.fragment.UpgradeFrag01;
import com.solvelix.eshop.fragment.UpgradeFrag02;
import com.solvelix.eshop.fragment.UpgradeFrag03;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：  代理升级
 */

public class UpgradeActivity extends ActionBaseActivity {
    /**
     * Keys under which the three fragments are saved in and restored from the instance state
     * bundle.
     */
    private static String FRAG01 = "frag01";
    private static String FRAG02 = "frag02";
    private static String FRAG03 = "frag03";

    /**
     * Static, so the values outlive any one activity instance; MyHandler, a static class, writes
     * them when step 2 is entered and the getters read them.
     */
    private static int needCount;
    private static int upgradeId;

    private UpgradeFrag01 upgradeFrag01;
    private UpgradeFrag02 upgradeFrag02;
    private UpgradeFrag03 upgradeFrag03;
    /**
     * Current step, 1 to 3, set by selectTab and read by onBack.
     */
    private int fragIndex = 1;
    private MyHandler myHandler;

    /**
     * Goods chosen during the flow, set and read through setSelectGoods and getSelectGoods; the
     * setter replaces the list reference.
     */
    private List<Goods> upgradeGoodsList = new ArrayList<Goods>();
    private TeamMember junior;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Restored before selectTab(1) runs, so a surviving fragment is shown again rather than a
        // second copy being added to the container.
        if (savedInstanceState != null) {
            upgradeFrag01 = (UpgradeFrag01) getFragmentManager().getFragment(savedInstanceState, FRAG01);
            upgradeFrag02 = (UpgradeFrag02) getFragmentManager().getFragment(savedInstanceState, FRAG02);
            upgradeFrag03 = (UpgradeFrag03) getFragmentManager().getFragment(savedInstanceState, FRAG03);

        }

        myHandler = new MyHandler(this);
        setMyActionBar("代理升级", 0, "", 0, "升级记录", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(UpgradeActivity.this, UpgradeHistoryActivity.class));
            }
        });

        //默认选择第一个
        selectTab(1);
    }

    public int getNeedCount() {
        return needCount;
    }

    public int getUpgradeId() {
        return upgradeId;
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a closed activity alive;
     * messages arriving after it is gone are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<UpgradeActivity> mWeakReference;

        public MyHandler(UpgradeActivity activity) {
            mWeakReference = new WeakReference<UpgradeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpgradeActivity activity = mWeakReference.get();
            if (activity != null) {
                // For what 2 the message data must carry upgradeId and needCount, stored before
                // the step is shown so the step-2 fragment can read them; what values other than
                // 1, 2 and 3 are ignored.
                if (msg.what == 1) {
                    activity.selectTab(1);
                } else if (msg.what == 2) {
                    upgradeId = msg.getData().getInt("upgradeId");
                    needCount = msg.getData().getInt("needCount");
                    activity.selectTab(2);
                } else if (msg.what == 3) {
                    activity.selectTab(3);
                }
            }
        }
    }

    /**
     * Hides every existing fragment, then adds the step's fragment the first time or shows it
     * again later. The handler is also set on reused fragments, which covers ones restored from
     * saved state that were never given this activity's new handler.
     */
    private void selectTab(int index) {
        fragIndex = index;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 1:
                if (upgradeFrag01 == null) {
                    upgradeFrag01 = new UpgradeFrag01();
                    upgradeFrag01.setHandler(myHandler);
                    transaction.add(R.id.upgrade_content, upgradeFrag01);
                } else {
                    upgradeFrag01.setHandler(myHandler);
                    transaction.show(upgradeFrag01);
                }
                setMyActionTitle("代理升级");
                break;
            case 2:
                if (upgradeFrag02 == null) {
                    upgradeFrag02 = new UpgradeFrag02();
                    upgradeFrag02.setHandler(myHandler);
                    transaction.add(R.id.upgrade_content, upgradeFrag02);
                } else {
                    upgradeFrag02.setHandler(myHandler);
                    transaction.show(upgradeFrag02);
                }
                setMyActionTitle("请选择商品");
                break;
            case 3:
                if (upgradeFrag03 == null) {
                    upgradeFrag03 = new UpgradeFrag03();
                    upgradeFrag03.setHandler(myHandler);
                    transaction.add(R.id.upgrade_content, upgradeFrag03);
                } else {
                    upgradeFrag03.setHandler(myHandler);
                    transaction.show(upgradeFrag03);
                }
                setMyActionTitle("升级结果");
                break;
        }
        transaction.commit();
    }

    //隐藏fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (upgradeFrag01 != null) {
            transaction.hide(upgradeFrag01);
        }
        if (upgradeFrag02 != null) {
            transaction.hide(upgradeFrag02);
        }
        if (upgradeFrag03 != null) {
            transaction.hide(upgradeFrag03);
        }
    }

    public void setSelectGoods(List<Goods> goodsList) {
        this.upgradeGoodsList = goodsList;
    }

    public List<Goods> getSelectGoods() {
        return upgradeGoodsList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBack, so it can step back instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBack() {
        //在第二个界面时返回上一个界面，否则关闭
        if (fragIndex > 1&&fragIndex<3) {
            selectTab(fragIndex - 1);
        } else {
            finish();
        }
    }


    /**
     * Saves each created fragment under its key so init can pick it up after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Save the fragment's instance
        if (upgradeFrag01 != null) {
            getFragmentManager().putFragment(outState, FRAG01, upgradeFrag01);
        }

        if (upgradeFrag02 != null) {
            getFragmentManager().putFragment(outState, FRAG02, upgradeFrag02);
        }

        if (upgradeFrag03 != null) {
            getFragmentManager().putFragment(outState, FRAG03, upgradeFrag03);
        }
        super.onSaveInstanceState(outState);
    }

    public TeamMember getJunior() {
        return junior;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; a non-null "junior" extra is stored and passed to the
        // first-step fragment.
        if (resultCode == 1) {
            junior = (TeamMember) data.getSerializableExtra("junior");
            if(junior != null){
                upgradeFrag01.setJunior(junior);
            }

        }
    }
}
