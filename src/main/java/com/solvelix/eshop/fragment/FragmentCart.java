/*
 * Shows the shopping cart kept in the local CartGoods table, lets the user check rows, change
 * quantities, delete rows and start checkout, and pushes pending changes to the server. Each load
 * (on view creation, on resume and when the fragment is shown again) rereads the table into
 * goodsList, which the CartAdapter displays and whose checked flags drive the totals. Quantity
 * changes are written locally with isSync 0 and operate 3, and the next load sends every such row;
 * the server reply then marks rows synced or deletes them and reloads. The isEdit flag picks which
 * bottom bar and which select-all box is active.
 */
package com.solvelix.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.MainActivity;
import com.solvelix.eshop.activity.OrderConfirmActivity;
import com.solvelix.eshop.adapter.CartAdapter;
import com.solvelix.eshop.adapter.ItemMoreClickListener;
import com.solvelix.eshop.bean.CartGoodsRequest;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentCart extends Fragment implements ItemMoreClickListener {
    /**
     * These fields are public because FragmentCart_ViewBinding in this package assigns them
     * directly by id; they are null again after unbinding.
     */
    @BindView(R.id.header_title)
    public TextView headerTitle;
    @BindView(R.id.header_right)
    public TextView headerEdit;
    @BindView(R.id.layout_edit)
    public View layoutEdit;
    @BindView(R.id.layout_pay)
    public View layoutPay;
    @BindView(R.id.listView)
    public ListView mListView;
    @BindView(R.id.no_goods)
    public View noGoods;
    @BindView(R.id.edit_all_chekbox)
    public CheckBox editAllChekbox;
    @BindView(R.id.all_chekbox)
    public CheckBox mAllChekbox;
    @BindView(R.id.tv_total_price)
    public TextView mTvTotalPrice;
    @BindView(R.id.tv_go_to_pay)
    public TextView mTvGoToPay;


    /**
     * Created in initView, which must run before the first load, because qureyCartGoods calls
     * notifyDataSetChanged on it.
     */
    private CartAdapter adapter;
    private Boolean isEdit = false;        //是否编辑模式
    /**
     * goodsTotalPrice and totalCount only reflect the rows after priceContro has run; orderConfirm
     * reads them without recomputing.
     */
    private double goodsTotalPrice = 0;    //购物车总价格
    private int totalCount = 0; //购物车总数量

    /**
     * The adapter keeps this same list object, so loads refill it with clear and addAll instead of
     * assigning a new list, which the adapter would never see.
     */
    private List<CartGoods> goodsList = new ArrayList<>();

    /**
     * One drawable shared by both select-all boxes; its bounds are set once in initView and it is
     * reapplied after their checked state changes.
     */
    private Drawable drawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView, which uses the bound views, and initView before the
        // load, which needs the adapter.
        View mRootView = inflater.inflate(R.layout.layout_tab_cart, container, false);
        ButterKnife.bind(this,mRootView);
        initView();
        qureyCartGoods();
        return mRootView;
    }

    private void qureyCartGoods(){
        // Clearing the session cache and detaching entities makes the query build fresh objects
        // from the database instead of returning cached instances, so rows changed or deleted by
        // the sync listener are read as stored.
        DbCore.getSession().clear();
        CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
        cartGoodsDao.detachAll();
        // Rows with operate 2, the value cartGoodsDelete sends for removal, are left out of the
        // cart.
        List<CartGoods> list = cartGoodsDao.queryBuilder().where(CartGoodsDao.Properties.Operate.notEq(2)).list();
        boolean needSync = false;
        // One row with isSync 0 is enough; cartGoodsSync then sends every unsynced row, not just
        // this one.
        for(CartGoods goods : list){
            if(goods.getIsSync() == 0){
                needSync = true;
            }
        }
        goodsList.clear();
        goodsList.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty cart shows the no-goods view, which jumps to the mall tab through goMall, and
        // hides the pay bar and edit button; the totals and the sync only run in the non-empty
        // branch.
        if (goodsList.size() == 0) {
            noGoods.setVisibility(View.VISIBLE);
            layoutPay.setVisibility(View.GONE);
            headerEdit.setVisibility(View.GONE);
        } else {
            noGoods.setVisibility(View.GONE);
            layoutPay.setVisibility(View.VISIBLE);
            headerEdit.setVisibility(View.VISIBLE);
            priceContro();
            if(needSync)
            cartGoodsSync();
        }
    }

    private void initView() {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 50 by
        // 50 pixels before the drawable is used.
        drawable = getResources().getDrawable(R.drawable.bg_checkbox);
        drawable.setBounds(0, 0, 50, 50);
        mAllChekbox.setCompoundDrawables(drawable, null, null, null);
        editAllChekbox.setCompoundDrawables(drawable, null, null, null);
        headerTitle.setText("购物车");
        adapter = new CartAdapter(getActivity(), goodsList, R.layout.item_goods_in_cart);
        adapter.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }




    @Override
    public void onResume() {
        super.onResume();
        // Together with the load in onCreateView, a newly created fragment reads the table twice.
        qureyCartGoods();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment again with show and hide does not call onResume, so the cart is
        // reloaded here when it becomes visible.
        if(!hidden) qureyCartGoods();
    }

    @OnClick({R.id.all_chekbox, R.id.edit_delete, R.id.edit_all_chekbox,R.id.tv_go_to_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both select-all boxes take the same click path; AllTheSelected then uses isEdit to
            // pick which box it updates.
            case R.id.all_chekbox:      //全选按钮
                AllTheSelected(true);
                break;
            case R.id.edit_all_chekbox:      //编辑全选按钮
                AllTheSelected(true);
                break;
            case R.id.edit_delete:          //删除按钮
                cartGoodsDelete();
                break;
            case R.id.tv_go_to_pay:         //去结算
                orderConfirm();
                break;
        }
    }

    /**
     * Casts the host to MainActivity and switches it to tab 1.
     */
    @OnClick(R.id.no_goods)
    public void goMall(){
        ((MainActivity)getActivity()).selectTab(1);
    }

    @OnClick(R.id.header_right)
    public void editCart() {
        // Switching modes clears every selection and both header boxes, so a selection never
        // carries between pay mode and delete mode. The totals are recomputed to match.
        if (isEdit) {
            layoutEdit.setVisibility(View.GONE);
            layoutPay.setVisibility(View.VISIBLE);
            headerEdit.setText("编辑");
        } else {
            layoutEdit.setVisibility(View.VISIBLE);
            layoutPay.setVisibility(View.GONE);
            headerEdit.setText("完成");
        }
        isEdit = !isEdit;
        for (CartGoods goods : goodsList) {
            goods.setIsChecked(false);
        }
        editAllChekbox.setChecked(false);
        editAllChekbox.setCompoundDrawables(drawable, null, null, null);
        mAllChekbox.setChecked(false);
        mAllChekbox.setCompoundDrawables(drawable, null, null, null);
        adapter.notifyDataSetChanged();
        priceContro();
    }


    /**
     * 确定编辑
     */
    @OnClick(R.id.edit_cancel)
    public void editConfirm() {
        // Same reset as editCart, but always ends in pay mode; it also runs after each successful
        // server reply, so a sync or delete leaves edit mode and clears the selection.
        layoutEdit.setVisibility(View.GONE);
        layoutPay.setVisibility(View.VISIBLE);
        headerEdit.setText("编辑");
        isEdit = false;
        for (CartGoods goods : goodsList) {
            goods.setIsChecked(false);
        }
        editAllChekbox.setChecked(false);
        editAllChekbox.setCompoundDrawables(drawable, null, null, null);
        mAllChekbox.setChecked(false);
        mAllChekbox.setCompoundDrawables(drawable, null, null, null);
        adapter.notifyDataSetChanged();
        priceContro();
    }


    @Override
    public void ItemClickListener(View view, int position) {
        // position indexes goodsList directly, so it relies on the adapter showing this list in
        // the same order.
        CartGoods goods = goodsList.get(position);
        if (view.getId() == R.id.cart_check_box) {      //多选框
            // The checkbox state is copied into the row, then AllTheSelected(false) updates the
            // header box and totals without touching other rows.
            if (((CheckBox) view).isChecked()) {
                goods.setIsChecked(true);
            } else {
                goods.setIsChecked(false);
            }
            AllTheSelected(false);
        } else if (view.getId() == R.id.cart_goods_pic || view.getId() == R.id.cart_goods_name) {        //图片或名称
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            // The cart row id is passed as goodsId; the same id is sent as product_id in sync
            // requests.
            intent.putExtra("goodsId", goods.getId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void ItemEditClickListener(View view, int position) {
        showCountDialog(position);
    }

    @Override
    public void ItemAddClickListener(View view, int position) {
        CartGoods goods = goodsList.get(position);
        int selectNum = goods.getSelectNum();
        Logger.i("ItemAddClickListener :  " + goods.getId() + " " + goods.getAmount());
        // Example: selectNum 5 with amount 5 shows the stock toast and keeps 5; the row is still
        // written and the totals refreshed.
        if ((selectNum + 1) > goods.getAmount()) {
            Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
        } else {
            goods.setSelectNum(selectNum + 1);
            // operate 3 with isSync 0 queues the new quantity; it is only sent by cartGoodsSync on
            // the next load, not here.
            goods.setOperate(3);
            goods.setIsSync(0);
        }

        DbCore.getSession().getCartGoodsDao().update(goods);
        AllTheSelected(false);
    }

    @Override
    public void ItemReduceClickListener(View view, int position) {
        CartGoods goods = goodsList.get(position);
        int selectNum = goods.getSelectNum();
        // The lower limit is 1: at selectNum 1 the toast shows and the quantity stays 1.
        if ((selectNum - 1) < 1) {
            Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
        } else {
            goods.setSelectNum(selectNum - 1);
            goods.setOperate(3);
            goods.setIsSync(0);
        }
        DbCore.getSession().getCartGoodsDao().update(goods);
        AllTheSelected(false);
    }

    /**
     * 对商品合计信息进行维护
     */
    private void priceContro() {
        // Sums only checked items. Example: quantity 2 at price "12.5" and quantity 1 at "3" gives
        // totalCount 3 and total 28.0. The price is parsed with Double.valueOf, so a price string
        // that cannot be parsed throws. The sum is rounded to cents, so 3 at "19.90" gives 59.7.
        totalCount = 0;
        goodsTotalPrice = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIsChecked()) {
                totalCount += goodsList.get(i).getSelectNum();
                double price = Double.valueOf(goodsList.get(i).getCurrentPrice());
                double allPrice = goodsList.get(i).getSelectNum() * price;
                goodsTotalPrice = Math.round((goodsTotalPrice + allPrice) * 100) / 100.0;  //商品总价格
            }
        }
        // The rounded double is appended after the RMB string as is, so 59.7 shows with one
        // decimal and 28.0 with a trailing zero.
        mTvTotalPrice.setText(getActivity().getString(R.string.RMB) + goodsTotalPrice);
    }

    /**
     * 全选按钮
     *
     * @param isClick 是否是点击事件
     */
    private void AllTheSelected(boolean isClick) {
        // allSelected counts the checked rows; it decides both the click toggle and the header box
        // state below.
        int allSelected = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIsChecked()) {
                allSelected++;
            }
        }

        // On a click, a fully checked list is cleared and any other state, none or some checked,
        // checks every row; the last two branches do the same. Example: 3 rows with 1 checked
        // become 3 checked with the box on. An empty list counts as fully checked and takes the
        // first branch.
        if (isClick) {
            if (allSelected == goodsList.size()) {
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setIsChecked(false);
                }
                if (isEdit) {
                    editAllChekbox.setChecked(false);
                } else {
                    mAllChekbox.setChecked(false);
                }
            } else if (allSelected == 0) {
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setIsChecked(true);
                }
                if (isEdit) {
                    editAllChekbox.setChecked(true);
                } else {
                    mAllChekbox.setChecked(true);
                }
            } else {
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setIsChecked(true);
                }

                if (isEdit) {
                    editAllChekbox.setChecked(true);
                } else {
                    mAllChekbox.setChecked(true);
                }
            }
        } else {
            // Without a click the rows are not changed; the active header box just mirrors whether
            // every row is checked.
            if (allSelected == goodsList.size()) {
                if (isEdit) {
                    editAllChekbox.setChecked(true);
                } else {
                    mAllChekbox.setChecked(true);
                }

            } else {
                if (isEdit) {
                    editAllChekbox.setChecked(false);
                } else {
                    mAllChekbox.setChecked(false);
                }
            }
            // The shared drawable is only reapplied on this path.
            if (isEdit) {
                editAllChekbox.setCompoundDrawables(drawable, null, null, null);
            } else {
                mAllChekbox.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Both paths end by redrawing the list and recomputing the totals from the checked flags.
        adapter.notifyDataSetChanged();
        priceContro();
    }


    /**
     * 运送购物车更新到服务器
     */
    private void cartGoodsSync(){
        // Only rows with isSync 0 are sent, each with its current operate and selectNum; when
        // there are none, no request is made.
        ArrayList<CartGoodsRequest> cartGoods_postList = new ArrayList<>();
        for (CartGoods goods : goodsList) {
            if (goods.getIsSync() == 0) {
                CartGoodsRequest cartGoodsRequest = new CartGoodsRequest();
                cartGoodsRequest.setProduct_id(goods.getId());
                cartGoodsRequest.setOperate(goods.getOperate());
                cartGoodsRequest.setCount(goods.getSelectNum());
                cartGoods_postList.add(cartGoodsRequest);
            }
        }
        if(cartGoods_postList.size() > 0)
             cartGoodsSync(cartGoods_postList);
    }


    /**
     * 删除购物车商品
     */
    private void cartGoodsDelete(){
        // Each checked row is sent with operate 2 and no count; local rows are not deleted here,
        // only when the reply lists them again with operate 2.
        ArrayList<CartGoodsRequest> cartGoods_postList = new ArrayList<>();
        DbCore.getSession().getCartGoodsDao();
        for (CartGoods goods : goodsList) {
            if(goods.getIsChecked()){
                CartGoodsRequest cartGoodsRequest = new CartGoodsRequest();
                cartGoodsRequest.setProduct_id(goods.getId());
                cartGoodsRequest.setOperate(2);
                cartGoods_postList.add(cartGoodsRequest);
            }
        }
        cartGoodsSync(cartGoods_postList);
    }

    /**
     * 购物车商品变更同步到服务器
     */
    private void cartGoodsSync(ArrayList<CartGoodsRequest> cartGoods_postList){
        // The server reply lists product ids with their operation. Ids with no local row are
        // skipped. On operation 2 the local row is deleted; otherwise it is marked isSync 1. The
        // cart is reloaded once after the whole reply, so rows still in it are not sent again. Ret
        // 0 is success, 999 restarts login through FenxiaoService, and anything else shows the
        // server message. The cart count is reset in every case.
        SubscriberListener listener = new SubscriberListener<ResponseList<CartGoodsRequest>>() {
            @Override
            public void onNext(ResponseList<CartGoodsRequest> entity) {
                if (entity.getRet() == 0) {
                    List<CartGoodsRequest> cartGoodsRequests = entity.getData();
                    CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
                    boolean reload = false;
                    for(CartGoodsRequest response : cartGoodsRequests){
                        CartGoods goods = cartGoodsDao.queryBuilder().where(CartGoodsDao.Properties.Id.eq(response.getProduct_id())).build().unique();
                        if(goods != null){
                            reload = true;
                            if(response.getOperate() == 2){
                                cartGoodsDao.delete(goods);
                            }else{
                                goods.setIsSync(1);
                                cartGoodsDao.update(goods);
                            }
                        }
                    }
                    if(reload) qureyCartGoods();
                    editConfirm();
                } else if (entity.getRet() == 999) {
                    Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_LONG).show();
                    Intent service = new Intent(getActivity(), FenxiaoService.class);
                    service.putExtra("login", 0);
                    getActivity().startService(service);
                }else{
                    Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_LONG).show();
                }
                ((MainActivity)getActivity()).resetCartCount();
            }
        };
        // The list is sent through HttpMethods.setCartGoods; the parsed reply is delivered to the
        // listener above through a ProgressSubscriber bound to the current activity.
        HttpMethods.getInstance().setCartGoods(new ProgressSubscriber<ResponseList<CartGoodsRequest>>(listener, getActivity()),cartGoods_postList);
    }


    /**
     * 结算
     */
    private void orderConfirm() {
        // Checkout needs the lowest bit of the stored grade power; the default 0 blocks it.
        // Example: 3 passes, 2 is refused.
        if ((FenxiaoPreference.getGradePower(getActivity(),0) & 0x1) == 0) {
            Toast.makeText(getActivity(), "您还没有购买商品的权限,请联系客服", Toast.LENGTH_LONG).show();
            return;
        }

        // totalCount comes from the last priceContro and is 0 when nothing is checked.
        if (totalCount <= 0) {
            Toast.makeText(getActivity(), "请选择要付款的商品~", Toast.LENGTH_LONG).show();
            return;
        }
        // 创建订单
        ArrayList<Goods> newOrdergoods = new ArrayList<>();
        // Each checked row is copied into a Goods with the cart id as productId; the price is
        // passed on as the stored string.
        for (CartGoods goods : goodsList) {
            if (goods.getIsChecked()) {
                Goods newGoods = new Goods();
                newGoods.setProductId(goods.getId());
                newGoods.setTitle(goods.getTitle());
                newGoods.setSelectNum(goods.getSelectNum());
                newGoods.setImg(goods.getImg());
                newGoods.setDescription(goods.getDescription());
                newGoods.setCurrentPrice(goods.getCurrentPrice());
                newOrdergoods.add(newGoods);
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The selected goods and the rounded total from priceContro go to OrderConfirmActivity
        // under the keys newOrdergoods and goodsTotalPrice.
        bundle.putSerializable("newOrdergoods", newOrdergoods);
        bundle.putDouble("goodsTotalPrice", goodsTotalPrice);
        intent.setClass(getActivity(), OrderConfirmActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 修改商品数量的对话框
     */
    private void showCountDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());   // 先得到构造器
        final View countview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_count, null);
        builder.setView(countview);
        // The row is captured when the dialog opens; the confirm handler updates that same object.
        final CartGoods goods = goodsList.get(position);
        final EditText countEt = (EditText) countview.findViewById(R.id.dialog_count_edit);
        countEt.setText(goods.getSelectNum() + "");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int count;
                try {
                    // Empty or non-numeric input makes valueOf throw, and the catch turns it into
                    // 0.
                    count = Integer.valueOf(countEt.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 输入为空或无法解析时按 0 处理
                    count = 0;
                }
                // Any count below 1 is refused before anything is written, including 0 from
                // unparsable input and negative numbers such as -3.
                if ((count - 1) < 0) {
                    Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
                    return;
                }
                // A count equal to the stock amount is accepted; one more is refused. Example:
                // with amount 10, entering 10 is saved and 11 shows the toast.
                if (count > goods.getAmount()) {
                    Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The same queueing as the plus and minus buttons: the quantity is stored
                    // locally and sent on the next load.
                    goods.setSelectNum(count);
                    goods.setOperate(3);
                    goods.setIsSync(0);
                    DbCore.getSession().getCartGoodsDao().update(goods);
                }
                AllTheSelected(false);    //刷新选中状态与合计
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 设置取消按钮
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();     // 显示对话框
    }
}
