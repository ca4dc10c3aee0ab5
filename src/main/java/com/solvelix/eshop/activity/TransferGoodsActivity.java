/*
 * Lets the user pick cloud-stock goods and a junior member, then submits a transfer order. On init
 * it requests the cloud inventory and merges each cloud entry with its product record into
 * goodsList, which the list adapter shares. Check-box, plus, minus and count-dialog events change
 * a goods entry's checked state or select count, and amountContro then rebuilds transferGoodList
 * and the total count label from the checked entries. The member comes back from
 * MemberListActivity through onActivityResult, and commit sends the junior with transferGoodList
 * as a transfer order, opening the order detail on success.
 */
package com.solvelix.eshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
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
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：转货
 */

public class TransferGoodsActivity extends ActionBaseActivity {
    @BindView(R.id.transfer_listview)
    public ListView listView;
    @BindView(R.id.no_goods)
    public View noGoods;
    @BindView(R.id.transfer_to_member)
    public View toMember;
    @BindView(R.id.transfer_to_member_edit)
    public EditText memberEdit;
    @BindView(R.id.transfer_to_commit_amount)
    public TextView memberAmount;
    /**
     * Same list object handed to the adapter, so entries added by the cloud-goods response and
     * count changes show after notifyDataSetChanged; the checked flags and select counts live on
     * these Goods objects.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private GoodsSelcetAdapter adapter;
    private int totalCount = 0;
    private float totalPrice = 0;
    /**
     * Order lines for the checked goods, rebuilt from scratch on every amountContro call; commit
     * submits it as it stands, so it reflects the last selection change.
     */
    private ArrayList<NewOrder.OrderGoods> transferGoodList = new ArrayList<>();
    /**
     * Member chosen in MemberListActivity; stays null until a result with a "junior" extra
     * arrives, and commit refuses to send while it is null.
     */
    private TeamMember junior;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transfer_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("云库存转货", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        getCloudGoods();
        initView();
    }

    private void initView() {
        // The field only opens the member picker through its click binding and gets its text from
        // onActivityResult, so it is kept from taking focus and raising the keyboard.
        memberEdit.setFocusable(false);
        memberEdit.setFocusableInTouchMode(false);

        adapter = new GoodsSelcetAdapter(this, goodsList, R.layout.item_select_goods_nobg);
        adapter.setOnItemClickListener(new ItemMoreClickListener() {
            @Override
            public void ItemClickListener(View v, int position) {
                // A click on the check box toggles selection; a click anywhere else in the row
                // opens the product's detail screen.
                Goods goods = goodsList.get(position);
                //选择商品
                if (v.getId() == R.id.check_box) {
                    // The goods flag copies the box's new state, then totals are recomputed so the
                    // entry enters or leaves transferGoodList.
                    if (((CheckBox) v).isChecked()) {
                        goods.setChecked(true);
                    } else {
                        goods.setChecked(false);
                    }
                    amountContro();
                } else {
                    Intent intent = new Intent(TransferGoodsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", goods.getProductId());
                    startActivity(intent);
                }
            }

            @Override
            public void ItemEditClickListener(View v, int position) {
                showCountDialog(position);
            }

            @Override
            public void ItemAddClickListener(View v, int position) {
                Goods goods = goodsList.get(position);
                // The count may rise only up to the cloud stock: with stock 5 and 5 selected, 6
                // exceeds it, so a toast shows and the count stays 5.
                int count = goods.getSelectNum() + 1;
                if (count > goods.getStock()) {
                    Toast.makeText(TransferGoodsActivity.this, "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(count);
                }
                amountContro();
            }

            @Override
            public void ItemReduceClickListener(View v, int position) {
                Goods goods = goodsList.get(position);
                // The count floors at 0: from 0 the result is -1, which is rejected with a toast.
                int count = goods.getSelectNum() - 1;
                if (count < 0) {
                    Toast.makeText(TransferGoodsActivity.this, "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(count);
                }
                amountContro();
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.transfer_to_member_edit)
    public void goMemberList() {
        // Request code 1; the chosen member comes back in onActivityResult, which reads the
        // "junior" extra when the result code is 1.
        Intent intent = new Intent(this, MemberListActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    public void getCloudGoods() {
        SubscriberListener<ResponseBody<CloudGoods>> listener = new SubscriberListener<ResponseBody<CloudGoods>>() {
            @Override
            public void onNext(ResponseBody<CloudGoods> cloudGoodsResponseBody) {
                // ret 0 is success; ret 999 means the token expired and starts FenxiaoService with
                // login 0; any other code shows the server message.
                if (cloudGoodsResponseBody != null && cloudGoodsResponseBody.getRet() == 0) {
                    CloudGoods cloudGoods = cloudGoodsResponseBody.getData();
                    ArrayList<Goods> productList = cloudGoods.getProductList();
                    // For each cloud entry, the first product with the same productId is copied,
                    // then its stock, current price and cloud id are replaced with the cloud
                    // values; cloud entries with no matching product are left out. Results are
                    // appended to goodsList without clearing it.
                    for (CloudGoods.CloudGoodsItem goodsItem : cloudGoods.getCloudList()) {
                        Goods matchedGoods = null;
                        for (Goods product : productList) {
                            if (goodsItem.getProductId() == product.getProductId()) {
                                matchedGoods = new Goods(product);
                                matchedGoods.setStock(goodsItem.getCloudCount());
                                matchedGoods.setCurrentPrice(goodsItem.getCloudPrice());
                                matchedGoods.setCloudId(goodsItem.getCloudId());
                                break;
                            }
                        }
                        if (matchedGoods != null) {
                            goodsList.add(matchedGoods);
                        }
                    }
                    // An empty result shows the no_goods placeholder instead of refreshing the
                    // list.
                    if (goodsList.size() == 0) {
                        noGoods.setVisibility(View.VISIBLE);
                    } else {
                        noGoods.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                } else if (cloudGoodsResponseBody.getRet() == 999) {//token过期
                    Toast.makeText(TransferGoodsActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TransferGoodsActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(TransferGoodsActivity.this, cloudGoodsResponseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        // ProgressSubscriber wraps the listener with this activity as context; HttpMethods runs
        // the request and the response reaches onNext above.
        ProgressSubscriber<CloudGoods> subscriber = new ProgressSubscriber<>(listener, this);
        HttpMethods.getInstance().getCloudGoods(subscriber);//请求数据
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.transfer_to_commit)
    public void commit() {
        // Checks run in order, member first and then at least one order line; either failure shows
        // a toast and sends nothing.
        if (junior == null) {
            Toast.makeText(TransferGoodsActivity.this, getString(R.string.choose_junior_member_for_exchange), Toast.LENGTH_LONG).show();
            return;
        }
        NewOrder newOrder = new NewOrder();
        newOrder.setOrderType(NewOrder.ORDER_TRANSFER);
        newOrder.setJunior(junior);
        newOrder.setPayType(1);

        // Emptiness is judged on transferGoodList, which amountContro fills only with checked
        // goods, so checking a box is what puts a line here.
        if (transferGoodList.size() == 0) {
            Toast.makeText(TransferGoodsActivity.this, "请选择转货商品", Toast.LENGTH_LONG).show();
            return;
        }
        // The product price is sent as the string "0"; per-line prices travel inside the transfer
        // lines.
        newOrder.setProductPrice("0");

        newOrder.setTransfer(transferGoodList);

        SubscriberListener<ResponseBody<ResponseString>> dataListener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> responseBody) {
                // On success the returned id opens OrderDetailActivity and this screen finishes,
                // so back does not return to the submitted selection.
                if (responseBody != null && responseBody.getRet() == 0) {
                    Toast.makeText(TransferGoodsActivity.this, "转货成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(TransferGoodsActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", responseBody.getData().getId());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(TransferGoodsActivity.this, responseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        ProgressSubscriber<ResponseString> subscriber = new ProgressSubscriber<>(dataListener, this);
        HttpMethods.getInstance().setOrder(subscriber, newOrder);

    }

    /**
     * Recomputes totals from scratch on each call. Example: two checked goods with counts 2 and 3
     * at prices "10" and "4.5" give totalCount 5, totalPrice 33.5 and two order lines; unchecked
     * goods add nothing.
     */
    private void amountContro() {
        totalCount = 0;
        totalPrice = 0;
        transferGoodList.clear();
        NewOrder newOrder = new NewOrder();
        for (Goods goods : goodsList) {
            if (goods.isChecked()) {
                // OrderGoods is an inner class of NewOrder, so an outer NewOrder instance is
                // needed to create it; this one serves only that purpose.
                NewOrder.OrderGoods orderGoods = newOrder.new OrderGoods();
                orderGoods.setId(goods.getProductId());
                orderGoods.setCloudId(goods.getCloudId());
                orderGoods.setCount(goods.getSelectNum());
                orderGoods.setPrice(goods.getCurrentPrice());
                transferGoodList.add(orderGoods);

                totalCount += goods.getSelectNum();
                // The current price is a string, parsed as a float before being multiplied by the
                // selected count.
                totalPrice += Float.valueOf(goods.getCurrentPrice()) * goods.getSelectNum();
            }
        }
        memberAmount.setText(totalCount + "");

        // Refreshes the rows so they show the counts changed by the add, reduce or dialog
        // handlers.
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog starts with the current count and stores only whole numbers from 1 up to the
     * cloud stock.
     */
    private void showCountDialog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_count, null);
        builder.setView(dialogView);
        final Goods goods = goodsList.get(position);
        final EditText countEt = (EditText) dialogView.findViewById(R.id.dialog_count_edit);
        countEt.setText(goods.getSelectNum() + "");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                int count;
                try {
                    // Empty or non-numeric input fails to parse and becomes 0, which the next
                    // check rejects.
                    count = Integer.valueOf(countEt.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 输入为空或无效时按0处理
                    count = 0;
                }
                // count - 1 < 0 holds for any count of 0 or below, so "0" or "-2" shows the
                // too-few toast; with stock 8, "9" shows the stock-limit toast; only "1" to "8"
                // are stored.
                if (count - 1 < 0) {
                    Toast.makeText(TransferGoodsActivity.this, "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                } else if (count > goods.getStock()) {
                    Toast.makeText(TransferGoodsActivity.this, "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                } else {
                    goods.setSelectNum(count);
                    amountContro();
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; the picker is expected to put a
        // serializable TeamMember under "junior".
        if (resultCode == 1) {
            junior = (TeamMember) data.getSerializableExtra("junior");
            if(junior != null){
                // Shows the nickname and phone separated by a space.
                memberEdit.setText(junior.getNickName() + " " + junior.getPhone());
            }
        }
    }
}
