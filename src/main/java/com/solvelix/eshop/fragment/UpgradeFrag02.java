/*
 * Lists goods held in the cloud so the user can pick quantities, totals the choice and submits it
 * as a transfer order for an upgrade. A network response fills goodsList, the adapter's item
 * callbacks edit each row's checked flag and count, and amountContro recomputes the totals and the
 * submit button's colour after every change. The hosting UpgradeActivity must supply the junior
 * member, the needed count and the upgrade id, which commit reads on each click. On success the
 * selection is handed to the activity and message 3 goes to the handler given through setHandler.
 */
package com.solvelix.eshop.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.UpgradeActivity;
import com.solvelix.eshop.adapter.GoodsSelcetAdapter;
import com.solvelix.eshop.adapter.ItemMoreClickListener;
import com.solvelix.eshop.bean.CloudGoods;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpgradeFrag02 extends Fragment {

 
    @BindView(R.id.upgrade2_listview)
    public ListView listView;
    @BindView(R.id.upgrade2_out_amount)
    public TextView outAmount;
    @BindView(R.id.upgrade2_out_nextpage)
    public TextView nextpage;

    /**
     * Built in initView; the network callback calls notifyDataSetChanged on it, so it is used only
     * after onCreateView has created it.
     */
    private GoodsSelcetAdapter adapter;
    /**
     * Rows shown by the list, filled only by appending merged cloud goods in getCloudGoods.
     */
    private List<Goods> goodsList;
    /**
     * Sum of the counts of checked rows with a count above zero, compared with the activity's need
     * count both for the button colour and for commit.
     */
    private int totalCount = 0;
    private float totalPrice;
    private Handler handler;
    /**
     * Selected goods and their order lines; amountContro clears and rebuilds both in the same
     * loop, so they always match row for row.
     */
    private List<Goods> selectGoodsList = new ArrayList<>();
    private ArrayList<NewOrder.OrderGoods> upgradeGoodList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_02, container, false);
        ButterKnife.bind(this, view);
        initDate();
        initView();
        return view;
    }

    /**
     * Without a handler, a successful commit still shows its toast but sends no message.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    private void initDate() {
        this.goodsList = new ArrayList<>();
        getCloudGoods();
    }

    private void initView() {
        // The adapter is given the same goodsList instance, so rows appended later show up after
        // notifyDataSetChanged.
        adapter = new GoodsSelcetAdapter(getActivity(), goodsList, R.layout.item_select_goods);
        adapter.setOnItemClickListener(new ItemMoreClickListener() {
            @Override
            public void ItemClickListener(View v, int Position) {
                // Position indexes goodsList directly, so the adapter's positions must match this
                // list's order.
                Goods goods = goodsList.get(Position);
                if (v.getId() == R.id.check_box) {
                    boolean check = ((CheckBox) v).isChecked();
                    if (check) {
                        goods.setChecked(true);
                    } else {
                        goods.setChecked(false);
                    }
                    // Any checkbox change recomputes totals, because only checked rows count.
                    AllTheSelected(false);
                } else if (v.getId() == R.id.item_goods_pic || v.getId() == R.id.item_goods_title) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("goodsId", goods.getProductId());
                    startActivity(intent);
                }
            }

            @Override
            public void ItemEditClickListener(View v, int Position) {
                showCountDialog(Position);

            }

            @Override
            public void ItemAddClickListener(View v, int Position) {
                Goods goods = goodsList.get(Position);
                // The add button caps the count at the row's stock, which is the cloud count; for
                // example, stock 3 with count 3 would become 4 and is refused with a toast.
                int count = goods.getSelectNum();
                int newCount = count + 1;
                if (newCount > goods.getStock()) {
                    Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(newCount);
                }
                AllTheSelected(false);
            }

            @Override
            public void ItemReduceClickListener(View v, int Position) {
                Goods goods = goodsList.get(Position);
                int count = goods.getSelectNum();
                int newCount = count - 1;
                // The reduce button allows 0 but never goes below it; a row at 0 stays checked but
                // adds nothing to the totals.
                if (newCount < 0) {
                    Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(newCount);
                }
                AllTheSelected(false);
            }

        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Run once here so the amount text and button colour start at 0 and the "not enough" state
        // before any data arrives.
        amountContro();
    }

    public void getCloudGoods() {
        SubscriberListener<ResponseBody<CloudGoods>> cloudGoodsListener = new SubscriberListener<ResponseBody<CloudGoods>>() {
            @Override
            public void onNext(ResponseBody<CloudGoods> result) {
                // Only ret 0 fills the list and ret 999 triggers the login service; any other code
                // or a null result changes nothing.
                if (result != null && result.getRet() == 0) {
                    CloudGoods cloudGoods = result.getData();
                    ArrayList<Goods> list = cloudGoods.getProductList();
                    // Each cloud item takes the first product whose id is equal; cloud items with
                    // no match are dropped. Rows are appended, so a second call adds rows again.
                    for (Iterator<CloudGoods.CloudGoodsItem> cloudIterator = cloudGoods.getCloudList().iterator(); cloudIterator.hasNext(); ) {
                        CloudGoods.CloudGoodsItem cloudItem = cloudIterator.next();
                        // copy of the matching product, carrying the cloud stock, id and price
                        Goods matchedGoods = null;
                        for (Iterator<Goods> productIterator = list.iterator(); productIterator.hasNext(); ) {
                            Goods product = productIterator.next();
                            if (cloudItem.getProductId() == product.getProductId()) {
                                matchedGoods = new Goods(product);
                                // Stock becomes the cloud count, so the add button and the count
                                // dialog limit the user to what is held in the cloud.
                                matchedGoods.setStock(cloudItem.getCloudCount());
                                matchedGoods.setCloudId(cloudItem.getCloudId());
                                matchedGoods.setCurrentPrice(cloudItem.getCloudPrice());
                                break;
                            }

                        }
                        if (matchedGoods != null)
                            goodsList.add(matchedGoods);
                    }
                    adapter.notifyDataSetChanged();

                } else if (result != null && result.getRet() == 999) {
                    // For ret 999 the user sees the token_out message and FenxiaoService is
                    // started with login 0.
                    Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), FenxiaoService.class);
                    intent.putExtra("login", 0);
                    getActivity().startService(intent);
                }
            }
        };


        // The ProgressSubscriber wraps the listener with the activity, and its onNext runs the
        // merge above when the response arrives.
        HttpMethods.getInstance().getCloudGoods(new ProgressSubscriber<ResponseBody<CloudGoods>>(cloudGoodsListener, getActivity()));
    }

    @OnClick(R.id.upgrade2_out_nextpage)
    public void commit() {

        // Casting getActivity() to UpgradeActivity requires this fragment to be hosted only by
        // that activity.
        TeamMember junior = ((UpgradeActivity) getActivity()).getJunior();
        int needCount = ((UpgradeActivity) getActivity()).getNeedCount();
        int upgradeId = ((UpgradeActivity) getActivity()).getUpgradeId();
        // The junior check runs before the count check, so a missing member is reported even when
        // enough goods are chosen.
        if (junior == null) {
            Toast.makeText(getActivity(), getString(R.string.choose_junior_member_for_exchange), Toast.LENGTH_LONG).show();
            return;
        }


        // Relies on totalCount from the last amountContro run; for example, totals of 4 against a
        // need of 5 show the formatted upgrade_need_count message.
        if (totalCount < needCount) {
            Toast.makeText(getActivity(), String.format(getString(R.string.upgrade_need_count), needCount), Toast.LENGTH_LONG).show();
            return;
        }

        // Transfer order with pay type 1, the activity's upgrade id, product price "0", and the
        // line list kept by amountContro.
        NewOrder order = new NewOrder();
        order.setOrderType(NewOrder.ORDER_TRANSFER);
        order.setJunior(junior);
        order.setPayType(1);
        order.setUpgrade(upgradeId);
        order.setProductPrice("0");
        order.setTransfer(upgradeGoodList);

        SubscriberListener<ResponseBody<ResponseString>> NewOrderListener = new SubscriberListener<ResponseBody<ResponseString>>() {

            @Override
            public void onNext(ResponseBody<ResponseString> result) {

                if (result != null && result.getRet() == 0) {
                    // The selected goods are handed to the activity before message 3 is sent. Any
                    // failure with a result shows the server's message instead.
                    Toast.makeText(getActivity(), "升级成功", Toast.LENGTH_LONG).show();
                    ((UpgradeActivity) getActivity()).setSelectGoods(selectGoodsList);
                    if (handler != null)
                        handler.sendEmptyMessage(3);

                } else if (result != null) {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().setOrder(new ProgressSubscriber<ResponseBody<ResponseString>>(NewOrderListener, getActivity()), order);

    }

    /**
     * Every row edit goes through here so that the list redraws and the totals are recomputed
     * together.
     */
    private void AllTheSelected(Boolean flag) {
        adapter.notifyDataSetChanged();
        amountContro();
    }

    private void amountContro() {
        // Totals and both lists are reset first, so the loop rebuilds them from scratch rather
        // than accumulating across calls.
        totalCount = 0;
        totalPrice = 0;
        upgradeGoodList.clear();
        selectGoodsList.clear();
        NewOrder order = new NewOrder();
        for (Goods goods : goodsList) {
            // A row counts only if it is checked and its count is above 0. For example, rows with
            // counts 2 and 3 at prices "10" and "5" give totalCount 5 and totalPrice 35.
            if (goods.isChecked() && goods.getSelectNum() > 0) {
                // OrderGoods is an inner class, so a throwaway NewOrder is needed just to create
                // the lines.
                NewOrder.OrderGoods og = order.new OrderGoods();
                og.setId(goods.getProductId());
                og.setCloudId(goods.getCloudId());
                og.setCount(goods.getSelectNum());
                og.setPrice(goods.getCurrentPrice());
                selectGoodsList.add(goods);
                upgradeGoodList.add(og);
                totalCount += goods.getSelectNum();
                totalPrice += goods.getSelectNum() * (Float.valueOf(goods.getCurrentPrice()));
            }
        }
        outAmount.setText("" + totalCount);

        // Need count is read from the activity on each call; reaching it turns the button
        // colorPrimary, otherwise gray.
        if (totalCount >= ((UpgradeActivity) getActivity()).getNeedCount()) {
            nextpage.setBackgroundResource(R.color.colorPrimary);
        } else {
            nextpage.setBackgroundResource(R.color.gray);
        }


    }

    /**
     * The goods are captured when the dialog opens. The dialog accepts a value from 1 to stock, so
     * unlike the reduce button it refuses 0, and empty or non-numeric text counts as 0.
     */
    private void showCountDialog(final int Position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_count, null);
        builder.setView(view);
        final Goods goods = goodsList.get(Position);
        final EditText countEt = (EditText) view.findViewById(R.id.dialog_count_edit);
        countEt.setText("" + goods.getSelectNum());
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int count;
                try {
                    // Text too large for an int also throws NumberFormatException and so becomes
                    // 0.
                    count = Integer.valueOf(countEt.getText().toString().trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                // Equivalent to count <= 0, so negative input such as "-2" is refused as well as
                // 0.
                if ((count - 1) < 0) {
                    Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                } else if (count > goods.getStock()) {
                    Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(count);
                    AllTheSelected(false);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recomputes whenever the fragment becomes visible again, so the button colour reflects
        // the need count the activity reports at that moment.
        if (!hidden) {
            adapter.notifyDataSetChanged();
            amountContro();
        }
    }


}
