/*
 * Runs a three-step pick-up flow in one container, showing the PickUpFm01, PickUpFm02 and
 * PickUpFm03 step fragments one at a time. init restores any saved fragments, opens step 1 and
 * requests the cloud goods list. Products that match a cloud item are pushed into step 1 if it
 * exists. The fragments move the flow by sending messages 1, 2 or 3 to the shared handler, and
 * back navigation walks from step 2 to step 1. The selected goods and the purchaser returned from
 * another screen are held here behind public getters.
 */
package com.solvelix.eshop.activity;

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
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.fragment.PickUpFm01;
import com.solvelix.eshop.fragment.PickUpFm02;
import com.solvelix.eshop.fragment.PickUpFm03;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PickUpGoodsActivity extends ActionBaseActivity {
	private static String FRAG01 = "frag01";
	private static String FRAG02 = "frag02";
	private static String FRAG03 = "frag03";
	/**
	 * Current step, 1 to 3. selectTab sets it, and onBack and onActivityResult read it.
	 */
	private int fragIndex = 1;
	private PickUpFm01 fragment01;
	private PickUpFm02 fragment02;
	private PickUpFm03 fragment03;
	private MyHandler myHandler;
	private Purchaser user;
	/**
	 * Products from the product list that also appear in the cloud list, carrying the cloud stock,
	 * price and id. Each successful response appends to this same list.
	 */
	private ArrayList<Goods> cloudGoodsList = new ArrayList<>();

	private ArrayList<Goods> cloudGoodsSelectList;//选择好的商品列表
	@Override
	protected int getContentViewId() {
		return R.layout.activity_pickup_goods;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		// Fragments saved in onSaveInstanceState are fetched back, so selectTab shows them instead
		// of adding second copies to the container.
		if(savedInstanceState != null){
			fragment01 = (PickUpFm01) getFragmentManager().getFragment(savedInstanceState, FRAG01);
			fragment02 = (PickUpFm02) getFragmentManager().getFragment(savedInstanceState, FRAG02);
			fragment03 = (PickUpFm03) getFragmentManager().getFragment(savedInstanceState, FRAG03);
		}
		myHandler = new MyHandler(this);		
		setMyActionBarTitleAndBack("代理升级", new ActionBarClickListener(){
			@Override
			public void onLeftClick() {
				onBack();
			}
			@Override
			public void onRightClick() {

			}
		});
		// The flow always starts on step 1, even after a restore, so fragIndex is reset to 1 here.
		selectTab(1);
		getCloudGoods();//获取云平台产品列表
	}

	public void getCloudGoods(){
		SubscriberListener<ResponseBody<CloudGoods>> subscriberListener = new SubscriberListener<ResponseBody<CloudGoods>>() {
			@Override
			public void onNext(ResponseBody<CloudGoods> response) {
				// ret 0 is success. A null response falls through both branches and does nothing.
				if(response != null && response.getRet() == 0){
					CloudGoods cloudGoods = response.getData();
					ArrayList<Goods> productList = cloudGoods.getProductList();//所有产品集合
					// For each cloud item the product list is scanned for the same product id. For
					// example, a cloud item for id 7 with count 3 yields a new Goods built from
					// product 7, with stock 3 and the cloud price and cloud id. Cloud items with
					// no matching product are skipped.
					for (CloudGoods.CloudGoodsItem cloudGoodsItem : cloudGoods.getCloudList()) {//截取云平台有货的产品
						long productIdCloud = cloudGoodsItem.getProductId();
						Goods good = null;
						for (Goods goods : productList) {
							long productId = goods.getProductId();
							if(productIdCloud == productId){
								good = new Goods(goods);
								good.setStock(cloudGoodsItem.getCloudCount());
								good.setCurrentPrice(cloudGoodsItem.getCloudPrice());
								good.setCloudId(cloudGoodsItem.getCloudId());
								break;
							}
						}
						if(good != null){
							cloudGoodsList.add(good);
						}
					}
					// No refresh if step 1 has not been created yet.
					if(fragment01 != null){
						fragment01.reFreshData(cloudGoodsList);
					}
				}else if(response != null && response.getRet() == 999){
					Toast.makeText(PickUpGoodsActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PickUpGoodsActivity.this, FenxiaoService.class);
					intent.putExtra("login", 0);
					startService(intent);
				}
			}
		};
		HttpMethods.getInstance().getCloudGoods(new ProgressSubscriber<ResponseBody<CloudGoods>>(subscriberListener, PickUpGoodsActivity.this));
	}
	public void setSelectGoods(ArrayList<Goods> list){
		this.cloudGoodsSelectList = list;
	}
	public ArrayList<Goods> getSelectGoods(){
		return cloudGoodsSelectList;
	}
	public Purchaser getPurchaser(){
		return user;
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity
	 * alive, and messages that arrive after it is collected are dropped. what values 1, 2 and 3
	 * select the matching step, and other values are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<PickUpGoodsActivity> mWeakReference;
		public MyHandler(PickUpGoodsActivity activity) {
			mWeakReference = new WeakReference<PickUpGoodsActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final PickUpGoodsActivity activity = mWeakReference.get();
			if (activity != null) {
				if(msg.what == 1){
					activity.selectTab(1);
				}else if(msg.what == 2){
					activity.selectTab(2);
				}else if(msg.what == 3){
					activity.selectTab(3);
				}
			}
		}
	}
	
	/**
	 * Hides every step created so far, then adds the requested step on first use or shows it
	 * again, all in one transaction. The handler is handed over again on each visit. A number
	 * outside 1 to 3 leaves every step hidden but still sets fragIndex.
	 */
	private void selectTab(int num){
		fragIndex = num;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch(num){
			case 1:
				if(fragment01 == null){
					fragment01 = new PickUpFm01();
					fragment01.setHandler(myHandler, 0);
					transaction.add(R.id.pick_up_content, fragment01);
				}else{
					fragment01.setHandler(myHandler, 0);
					transaction.show(fragment01);
				}
				setMyActionTitle("提货");
				break;
			case 2:
				if(fragment02 == null){
					fragment02 = new PickUpFm02();
					fragment02.setHandler(myHandler);
					transaction.add(R.id.pick_up_content, fragment02);
				}else{
					fragment02.setHandler(myHandler);
					transaction.show(fragment02);
				}
				setMyActionTitle("订单填写");
				break;
			case 3:
				if(fragment03 == null){
					fragment03 = new PickUpFm03();
					fragment03.setHandler(myHandler);
					transaction.add(R.id.pick_up_content, fragment03);
				}else{
					fragment03.setHandler(myHandler);
					transaction.show(fragment03);
				}
				setMyActionTitle("订单详情");
				break;
				default: break;
		}
		transaction.commit();
	}
	private void hideFragments(FragmentTransaction transaction){
		if(fragment01 != null)
			transaction.hide(fragment01);
		if(fragment02 != null)
			transaction.hide(fragment02);
		if(fragment03 != null)
			transaction.hide(fragment03);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only step 2 steps back, to step 1. From step 1 or step 3 the activity finishes.
	 */
	private void onBack(){
		if(fragIndex > 1 && fragIndex < 3){
			selectTab(fragIndex - 1);
		}else{
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null && requestCode == 1){
			user = (Purchaser) data.getSerializableExtra("user");
			if(user != null && fragIndex == 2){
				if(fragment02 != null)
					fragment02.setAddr(user);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(fragment01 != null)
			getFragmentManager().putFragment(outState, FRAG01, fragment01);
		if(fragment02 != null)
			getFragmentManager().putFragment(outState, FRAG02, fragment02);
		if(fragment03 != null)
			getFragmentManager().putFragment(outState, FRAG03, fragment03);
		super.onSaveInstanceState(outState);
	}
}
