/*
 * Lets the user pick goods and quantities from a list and hands the picks to the host activity.
 * The host supplies goods through reFreshData, and a Handler plus a mode through setHandler. Each
 * checkbox, plus, minus or quantity-dialog edit updates a Goods object and then recounts, which
 * rebuilds selectList and totalCount from every checked item with a positive quantity. goNextPage
 * passes selectList to a PickUpGoodsActivity when type is 0 and to an ExchangeGoodsActivity
 * otherwise, then sends message 2 on the handler.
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
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.PickUpGoodsActivity;
import com.solvelix.eshop.adapter.GoodsSelcetAdapter;
import com.solvelix.eshop.adapter.ItemMoreClickListener;
import com.solvelix.eshop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public class PickUpFm01 extends Fragment {

	@BindView(R.id.pickup01_tint)
	public TextView pickup01Tint;
	@BindView(R.id.pickup01_listview)
	public ListView listView;
	@BindView(R.id.pickup01_out_amount)
	public TextView outAmount;
	@BindView(R.id.no_goods)
	public View noGoods;
	@BindView(R.id.nextpage_layout)
	public View nextpageLayout;
	@BindView(R.id.pickup01_out_nextpage)
	public TextView nextpage;

	/**
	 * Supplied by setHandler; while it is null, goNextPage does nothing.
	 */
	private Handler handler;
	/**
	 * totalCount and selectList are derived state, rebuilt together by amountContro and read by
	 * goNextPage.
	 */
	private int totalCount = 0;
	private GoodsSelcetAdapter adapter;
	private ArrayList<Goods> goodsList = new ArrayList<>();
	private ArrayList<Goods> selectList = new ArrayList<>();
	/**
	 * 0 selects the pick-up host and shows the tint text; any other value selects the exchange
	 * host.
	 */
	private int type = 0;

	public void setHandler(Handler handler, int type) {
		this.handler = handler;
		this.type = type;
		// The tint view exists only after onCreateView; if setHandler runs earlier, initView
		// applies the same check once the view is bound.
		if (type == 0&&pickup01Tint!=null) {
			pickup01Tint.setVisibility(View.VISIBLE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pickup_01, container, false);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}

	/**
	 * Needs onCreateView to have run, since the adapter is created in initView. An empty list only
	 * swaps which of the two views is visible and leaves goodsList as it was.
	 */
	public void reFreshData(List<Goods> _goodsList) {
		if (_goodsList.size() > 0) {
			goodsList.clear();
			goodsList.addAll(_goodsList);
			adapter.notifyDataSetChanged();
			noGoods.setVisibility(View.GONE);
			nextpageLayout.setVisibility(View.VISIBLE);
		} else {
			noGoods.setVisibility(View.VISIBLE);
			nextpageLayout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		if (type == 0&&pickup01Tint!=null) {
			pickup01Tint.setVisibility(View.VISIBLE);
		}
		// reFreshData refills goodsList in place and then notifies this adapter.
		adapter = new GoodsSelcetAdapter(getActivity(), goodsList, R.layout.item_select_goods);
		adapter.setOnItemClickListener(new ItemMoreClickListener() {
			@Override
			public void ItemClickListener(View v, int position) {
				Goods goods = goodsList.get(position);
				if (v.getId() == R.id.check_box) {
					CheckBox checkBox = (CheckBox) v;
					// Checking an item does not change its quantity; it counts toward totalCount
					// only once its select number is above 0.
					if (checkBox.isChecked()) {
						goods.setChecked(true);
					} else {
						goods.setChecked(false);
					}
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
				Goods goods = goodsList.get(position);
				// Example: with stock 3 and select number 3, count becomes 4, which exceeds stock,
				// so the stock-limit toast shows and the number stays 3; the recount runs either
				// way.
				int count = goods.getSelectNum() + 1;
				if (count > goods.getStock()) {
					Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
				} else {
					goods.setSelectNum(count);
				}
				AllTheSelected();
			}

			@Override
			public void ItemReduceClickListener(View v, int position) {
				Goods goods = goodsList.get(position);
				// The minimum is 0: from 0 the count would become -1, so the toast shows and
				// nothing changes; at 0 the item drops out of selectList on the next recount.
				int count = goods.getSelectNum() - 1;
				if (count < 0) {
					Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
				} else {
					goods.setSelectNum(count);
				}
				AllTheSelected();
			}
		});
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.no_goods)
	public void goMall() {
		// Finishes the host activity with result code 3, which its caller can read in
		// onActivityResult.
		getActivity().setResult(3);
		getActivity().finish();
	}

	@OnClick(R.id.pickup01_out_nextpage)
	public void goNextPage() {
		if (handler != null) {
			if (totalCount > 0) {
				// The cast depends on type matching the host activity; a mismatch throws
				// ClassCastException.
				if (type == 0) {
					((PickUpGoodsActivity) getActivity()).setSelectGoods(selectList);
					handler.sendEmptyMessage(2);
				} else {
					((ExchangeGoodsActivity) getActivity()).setSelectOutGoods(selectList);
					handler.sendEmptyMessage(2);
				}

			} else {
				Toast.makeText(getActivity(), "请选择换出商品数量", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void AllTheSelected() {
		adapter.notifyDataSetChanged();
		amountContro();
	}

	private void amountContro() {
		// Example: checked items with quantities 2 and 3, plus an unchecked item with 5, give
		// totalCount 5 and a selectList of two goods.
		totalCount = 0;
		selectList.clear();
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).isChecked() && goodsList.get(i).getSelectNum() > 0) {
				selectList.add(goodsList.get(i));
				totalCount += goodsList.get(i).getSelectNum();
			}
		}
		outAmount.setText(totalCount + "");
		// The button is colored primary when at least one unit is selected and gray otherwise,
		// matching the totalCount check in goNextPage.
		if (totalCount > 0) {
			nextpage.setBackgroundResource(R.color.colorPrimary);
		} else {
			nextpage.setBackgroundResource(R.color.gray);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void showCountDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_count, null);
		builder.setView(contentView);
		final Goods goods = goodsList.get(position);
		final EditText countEt = (EditText) contentView.findViewById(R.id.dialog_count_edit);
		countEt.setText(goods.getSelectNum() + "");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int count;
				// A value beyond int range also throws NumberFormatException; on any parse failure
				// the dialog still closes, because AlertDialog buttons dismiss it after this
				// listener runs.
				try {
					count = Integer.valueOf(countEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					// empty or non-numeric input: ignore
					return;
				}
				// Example: with stock 5, input 7 gives the stock-limit toast and input -1 gives
				// the minimum toast; in both cases the quantity stays unchanged.
				if (count < 0) {
					Toast.makeText(getActivity(), "宝贝不能再减少了哦~", Toast.LENGTH_LONG).show();
				} else if (count > goods.getStock()) {
					Toast.makeText(getActivity(), "亲，已达库存上限~", Toast.LENGTH_LONG).show();
				} else {
					goods.setSelectNum(count);
					AllTheSelected();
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
}
