/*
 * Loads the exchangeable goods into goodsList and shows them through GoodsSelcetAdapter. Each row
 * can be checked, and its selectNum changed by the plus and minus buttons or by a count dialog.
 * Every change goes through setCount or the checkbox handler into AllTheSelected, which rebuilds
 * selectList and totalCount from goodsList and recolours the next button. The host must call
 * setHandler before the user clicks next; otherwise the click is ignored.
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
import com.solvelix.eshop.activity.ExchangeGoodsActivity;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.adapter.GoodsSelcetAdapter;
import com.solvelix.eshop.adapter.ItemMoreClickListener;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.util.ArrayList;

/**
 * 换货－－－－选择换入商品. Goods from exchang_in_goods are checked and counted as in PickUpFm01;
 * "下一步" hands the picks to ExchangeGoodsActivity.setSelectInGoods and sends message 3.
 */
public class ExchangeFm02 extends Fragment {

	@BindView(R.id.exchange02_listview)
	public ListView listView;
	@BindView(R.id.exchange02_in_amount)
	public TextView inAmount;
	@BindView(R.id.exchange02_in_nextpage)
	public TextView nextpage;

	/**
	 * While this is null, goNextPage does nothing, not even show a toast.
	 */
	private Handler handler;
	/**
	 * Sum of selectNum over the checked goods with selectNum > 0; AllTheSelected rebuilds it from
	 * zero on every change.
	 */
	private int totalCount = 0;
	private GoodsSelcetAdapter adapter;
	private ArrayList<Goods> goodsList = new ArrayList<>();
	/**
	 * Holds the same Goods objects as goodsList, not copies. This very list object is handed to
	 * setSelectInGoods and is later cleared and refilled by each recount.
	 */
	private ArrayList<Goods> selectList = new ArrayList<>();

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exchange_02, container, false);
		// Binding must come before initView, which uses listView.
		ButterKnife.bind(this, view);
		initView();
		// The request starts each time the view is created, so recreating the view reloads and
		// replaces the list.
		getExchangeInGoods();
		return view;
	}

	private void initView() {
		adapter = new GoodsSelcetAdapter(getActivity(), goodsList, R.layout.item_select_goods);
		adapter.setOnItemClickListener(new ItemMoreClickListener() {
			@Override
			public void ItemClickListener(View v, int position) {
				Goods goods = goodsList.get(position);
				// The check state is copied from the view to the model before the recount. A
				// checked item with selectNum 0 still adds nothing to totalCount.
				if (v.getId() == R.id.check_box) {
					goods.setChecked(((CheckBox) v).isChecked());
					AllTheSelected();
				} else if (v.getId() == R.id.item_goods_pic || v.getId() == R.id.item_goods_title) {
					Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
					intent.putExtra("goodsId", goods.getProductId());
					getActivity().startActivity(intent);
				}
			}

			@Override
			public void ItemEditClickListener(View v, int position) {
				showCountDialog(position);
			}

			@Override
			public void ItemAddClickListener(View v, int position) {
				// Plus and minus both go through setCount, so bounds are checked. For example,
				// selectNum 3 with stock 3 gives 4, which is refused with the stock toast.
				setCount(goodsList.get(position), goodsList.get(position).getSelectNum() + 1);
			}

			@Override
			public void ItemReduceClickListener(View v, int position) {
				// At selectNum 0 this asks for -1, which setCount refuses with the "cannot reduce"
				// toast, leaving the count at 0.
				setCount(goodsList.get(position), goodsList.get(position).getSelectNum() - 1);
			}
		});
		listView.setAdapter(adapter);
	}

	private void getExchangeInGoods() {
		SubscriberListener<ResponseList<Goods>> listener = new SubscriberListener<ResponseList<Goods>>() {
			@Override
			public void onNext(ResponseList<Goods> body) {
				// A null body is dropped silently, and the current list stays as it was.
				if (body == null) return;
				if (body.getRet() == 0) {
					goodsList.clear();
					// The server data replaces the whole list, so earlier check and count changes
					// are lost with the old objects.
					goodsList.addAll(body.getData());
					// Recount so that totalCount, selectList and the button match the new items.
					AllTheSelected();
				} else if (body.getRet() == 999) {
					Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(getActivity(), FenxiaoService.class);
					intent.putExtra("login", 0);
					getActivity().startService(intent);
				} else {
					Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
		};
		// ProgressSubscriber shows a cancelable progress dialog during the call and routes the
		// reply to listener.onNext; cancelling it drops the reply.
		HttpMethods.getInstance().getExchangeInGoods(new ProgressSubscriber<ResponseList<Goods>>(listener, getActivity()));
	}

	@OnClick(R.id.exchange02_in_nextpage)
	public void goNextPage() {
		if (handler != null) {
			// totalCount > 0 implies selectList is non-empty, because only goods with selectNum >
			// 0 enter either of them.
			if (totalCount > 0) {
				((ExchangeGoodsActivity) getActivity()).setSelectInGoods(selectList);
				handler.sendEmptyMessage(3);
			} else {
				Toast.makeText(getActivity(), "请选择换入商品数量", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Keeps selectNum within 0..stock, with PickUpFm01's toasts; returns whether it was set.
	 */
	private boolean setCount(Goods goods, int count) {
		// The allowed range is 0..stock inclusive. With stock 5, 6 is refused and 5 accepted. 0 is
		// allowed and just removes the item from the selection.
		if (count < 0) {
			Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
			return false;
		} else if (count > goods.getStock()) {
			Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
			return false;
		}
		goods.setSelectNum(count);
		AllTheSelected();
		return true;
	}

	/**
	 * Refreshes the list and recounts: only goods both checked and with selectNum > 0 are taken.
	 */
	private void AllTheSelected() {
		// Refresh the rows first so they show the new counts, then rebuild the totals.
		adapter.notifyDataSetChanged();
		totalCount = 0;
		selectList.clear();
		for (Goods goods : goodsList) {
			if (goods.isChecked() && goods.getSelectNum() > 0) {
				selectList.add(goods);
				totalCount += goods.getSelectNum();
			}
		}
		inAmount.setText(totalCount + "");
		// Only the colour changes: the button stays clickable, and goNextPage itself checks
		// totalCount.
		nextpage.setBackgroundResource(totalCount > 0 ? R.color.colorPrimary : R.color.gray);
	}

	private void showCountDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_count, null);
		builder.setView(contentView);
		final Goods goods = goodsList.get(position);
		final EditText countEt = (EditText) contentView.findViewById(R.id.dialog_count_edit);
		// The dialog opens prefilled with the current count, so pressing OK unchanged sets the
		// same value again.
		countEt.setText(goods.getSelectNum() + "");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Values outside the int range also throw here and are ignored. A parsed value
					// still faces setCount's 0..stock check; for example, -3 gets the "cannot
					// reduce" toast.
					setCount(goods, Integer.valueOf(countEt.getText().toString().trim()));
				} catch (NumberFormatException e) {
					// empty or non-numeric input: ignore
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
