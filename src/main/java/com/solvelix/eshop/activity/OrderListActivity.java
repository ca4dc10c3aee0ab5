/*
 * Shows incoming or outgoing orders in tabs, one tab per order status. init reads isInOrOut and a
 * starting tab from the Intent, sets the title, and attaches a SectionsPagerAdapter to the
 * ViewPager and TabLayout. The adapter turns each tab position into a status code through
 * OrderInIndexs or OrderOutIndexs and creates a PlaceholderFragment. That fragment requests the
 * orders for its status and opens OrderDetailActivity with the tapped order's id.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.OrderAdapter;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.OrderHistory;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends ActionBaseActivity {

	public int isInOrOut =0; // 0 表示出货订单列表 1表示进货订单列表
	public int index =0; // 哪一个页卡
	/**
	 * Tab titles must line up, position by position, with the status codes in OrderInIndexs, since
	 * getCount counts the titles while getItem indexes the codes.
	 */
	public String[] OrderInTitles = {"全部","待支付","待审核","已完成"};
	/**
	 * Status codes for incoming tabs; position 3 maps to status 5 because incoming orders skip 3
	 * and 4.
	 */
	public int[] OrderInIndexs = new int[]{0,1,2,5};
	public String[] OrderOutTitles = {"全部","待支付","待审核","待发货","待收货","已完成"};
	/**
	 * Outgoing orders add 待发货 (3) and 待收货 (4). Both lists have 待审核 (2).
	 */
	public int[] OrderOutIndexs = new int[]{0,1,2,3,4,5};
	
	@BindView(R.id.container) public ViewPager mViewPager;
	@BindView(R.id.tabs) public TabLayout tabLayout;

	@Override
	protected void init(Bundle savedInstanceState) {
		// Defaults to 1, the incoming list, when the extra is absent.
		isInOrOut = getIntent().getIntExtra("isInOrOut", 1);
		index = getIntent().getIntExtra("index", 0);
		
		setMyActionBarTitleAndBack(isInOrOut==1 ? "进货订单":"出货订单", new ActionBarClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			
			@Override
			public void onRightClick() {
				
			}
		});
		
		// Create the adapter that will return a fragment for each of the
		// sections of the activity.
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),isInOrOut);
		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
		// setAdapter.
		tabLayout.setupWithViewPager(mViewPager);
		// index is a tab position, not a status code. For incoming orders, index 3 opens 已完成,
		// whose status is 5.
		mViewPager.setCurrentItem(index);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_list;
	}

	/**
	 * A fragment listing the orders of one status.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Values are kept in the fragment's argument Bundle, which is restored when the system
		 * recreates the fragment.
		 */
		private static final String ARG_ISINOROUT = "isInOrOut";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber,int isInOrOut) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			args.putInt(ARG_ISINOROUT, isInOrOut);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.viewpager_list,container, false);
			RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.item_viewpager_recycler);
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			recyclerView.setLayoutManager(manager);
			
			// This is the status code chosen by the pager adapter, not the tab position.
			final int sectionNum = getArguments().getInt(ARG_SECTION_NUMBER);
			// Every view creation starts a new empty list and a new request, so a recreated view
			// does not repeat rows from an earlier load.
			final List<OrderHistory> orders = new ArrayList<>();
			
			final OrderAdapter adapter = new OrderAdapter(getContext(), orders,getArguments().getInt(ARG_ISINOROUT));
			SubscriberListener<ResponseList<OrderHistory>> subscriberListener = new SubscriberListener<ResponseList<OrderHistory>>() {
				@Override
				public void onNext(ResponseList<OrderHistory> orderList) {
					if (orderList.getRet()==0) {
						// Server rows are appended to the same list the adapter holds, then the
						// adapter is told to redraw; on an error code the list stays empty.
						orders.addAll(orderList.getData());
						adapter.notifyDataSetChanged();
					}else {
						Toast.makeText(getActivity(), orderList.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			};
				// Requests the orders for this fragment's direction and status code.
				HttpMethods.getInstance().getOrderList(new ProgressSubscriber<>(subscriberListener,getActivity()),getArguments().getInt(ARG_ISINOROUT),sectionNum,0,0);
			adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
				
				@Override
				public boolean onItemLongClick(final int postion) {
					return false;
				}
				
				@Override
				public void onItemClick(View itemView,final int postion) {
					Intent intent = new Intent(getContext(), OrderDetailActivity.class);
					// The tapped order's id becomes the orderId extra that
					// OrderDetailActivity.init reads.
					intent.putExtra("orderId", orders.get(postion).getId());
					startActivity(intent);
				}
			});
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(), 0));
			return rootView;
		}
	

	}

	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Direction passed in by init; getItem, getCount and getPageTitle all branch on it.
		 */
		private int isInOrOut;
		public SectionsPagerAdapter(FragmentManager fm,int isInOrOut) {
			super(fm);
			this.isInOrOut = isInOrOut;
		}

		/**
		 * Maps a position to a status code through the array for this direction. Position 3 gives
		 * status 3 for outgoing orders and status 5 for incoming ones.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a PlaceholderFragment (defined as a static inner class).
			if (isInOrOut==1) {
				return PlaceholderFragment.newInstance(OrderInIndexs[position], isInOrOut);
				
			}else {
				return PlaceholderFragment.newInstance(OrderOutIndexs[position], isInOrOut);
				
			}
		}

		@Override
		public int getCount() {
			if (isInOrOut==1) {
				return OrderInTitles.length;
			}else {
				return OrderOutTitles.length;
			}
		}


		@Override
		public CharSequence getPageTitle(int position) {
			if (isInOrOut==1) {
				return OrderInTitles[position];
			}else {
				return OrderOutTitles[position];
			}
		}

		/**
		 * restoreState ignores what it is given and saveState returns null, so the adapter carries
		 * no saved pages and obtains them through getItem.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
