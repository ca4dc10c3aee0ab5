/*
 * Shows the shop tab: a banner of home products above a tab strip and pager with one goods grid
 * per category. Creating the view binds the widgets, starts an empty banner and calls getAllGoods.
 * A successful reply fills the static cloudGoods list, categorys (with an id-0 entry put first)
 * and gallerys, then calls updateBanner and initTabLayout in that order. Each pager page is a
 * PlaceholderFragment that takes its goods from cloudGoods through getCategoryGoods and can add
 * items to the local cart database. The banner plays only between onStart and onStop.
 */
package com.solvelix.eshop.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.MainActivity;
import com.solvelix.eshop.adapter.OnHolderClickListener;
import com.solvelix.eshop.adapter.ShopGoodsAdapter;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.GoodsCategoryGallery;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.GlideImageLoader;
import com.solvelix.eshop.view.MyViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMall extends Fragment {
    public SectionsPagerAdapter mSectionsPagerAdapter;
    @BindView(R.id.container)
    public MyViewPager mViewPager;
    @BindView(R.id.header_title)
    public TextView headerTitle;
    @BindView(R.id.header_right)
    public TextView headerRight;
    @BindView(R.id.tabs)
    public TabLayout tabLayout;

    @BindView(R.id.home_banner)
    public Banner banner;

    /**
     * Static, so every FragmentMall instance and every page fragment shares one list; each
     * successful fetch clears and refills it in place.
     */
    public static ArrayList<Goods> cloudGoods = new ArrayList<>();
    /**
     * Null until the first successful fetch; pager positions map straight to indices, and index 0
     * is the locally added entry with id 0.
     */
    public ArrayList<GoodsCategoryGallery.Category> categorys;
    /**
     * Banner click positions index into this list, so the banner images must stay in the same
     * order as its entries.
     */
    public ArrayList<GoodsCategoryGallery.Gallery> gallerys;



    public FragmentMall() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_mall, container, false);
        // Binding must come first because initBanner and initView use the bound fields at once.
        ButterKnife.bind(this, view);
        // The banner starts with no images; the real URLs only arrive later through updateBanner.
        initBanner();
        initView();
        return view;
    }

    public void initView(){
        headerTitle.setText("商城");
        headerRight.setVisibility(View.GONE);
        // The fetch is asynchronous, so the banner and tabs stay empty until its callback runs.
        getAllGoods();
    }

    public void initBanner(){
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(1)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //设置图片网址或地址的集合
                .setImages(getBannerImages())
                //设置轮播的动画效果，里面有很多种特效，可以都看看效果。
                .setBannerAnimation(Transformer.Default)
                //设置自动轮播及轮播间隔时间
                .isAutoPlay(true)
                .setDelayTime(3000)
                //设置指示器的位置
                .setIndicatorGravity(6)
                //必须最后调用的方法，启动轮播图。
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position selects the gallery entry, and that entry's id goes to the detail
                // screen as the "goodsId" extra.
                GoodsCategoryGallery.Gallery gallery = gallerys.get(position);
                Logger.i("position :"+position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", gallery.getId());
                getActivity().startActivity(intent);
            }
        });
    }


    public List<Integer> getBannerImages(){
        // An empty list, so the banner shows nothing until updateBanner supplies image strings.
        return new ArrayList<>();
    }

    public void updateBanner(){

        // Null and empty lists both hide the banner; otherwise the image strings are passed in the
        // order of gallerys, keeping click positions aligned with entries.
        if(gallerys == null || gallerys.size() <= 0){
           banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (GoodsCategoryGallery.Gallery img : gallerys) {
                list.add(img.getGallery());
            }
            banner.update(list);
        }
    }

    public void initTabLayout(){
        // Skips setup while either list is empty; after a fetch categorys holds at least the added
        // id-0 entry, so a reply with no products is what leaves the pager unset.
        if(cloudGoods.size() == 0 || categorys.size() == 0){
            return;
        }else{
            // A child fragment manager nests the page fragments inside this one, which
            // PlaceholderFragment relies on when it calls getParentFragment.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Tab labels come from the adapter's getPageTitle, so each tab shows its category
            // name.
            tabLayout.setupWithViewPager(mViewPager);
            // Every callback here is empty, so page changes have no further effect in this
            // fragment.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    /**
     * A fragment showing the goods of one category in a grid.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * The fragment argument holding the category id to show.
         */
        private static final String CATEGARY_ID = "categary_id";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number and category.
         */
        public static PlaceholderFragment newInstance(int sectionNumber, int categaryId) {
            // Values go into the arguments Bundle so the page can read them back in onCreateView
            // after being recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putInt(CATEGARY_ID, categaryId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.viewpager_list, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.item_viewpager_recycler);

            recyclerView.setNestedScrollingEnabled(false);

            // Id 0 gives the shared cloudGoods list itself; any other id gives a filtered copy
            // made when the view is created.
            final ArrayList<Goods> goodsList = getCategoryGoods((Integer) getArguments().get(CATEGARY_ID));
            ShopGoodsAdapter adapter = new ShopGoodsAdapter(getActivity(), goodsList, new ShopGoodsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Goods goods = goodsList.get(position);
                    // Only taps on the picture or the title open the detail screen; the result for
                    // request code 2 goes to the activity, because the activity starts it.
                    if(view.getId() == R.id.item_shop_goods_pic || view.getId() == R.id.item_shop_goods_title){
                        Intent intent = new Intent( getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("goods", goodsList.get(position));
                        getActivity().startActivityForResult(intent,2);
                    }

                }
            });
            adapter.setOnHolderClickListener(new OnHolderClickListener() {
                @Override
                public void OnHolderClickListener(Drawable drawable, int[] startLocation, int position) {

                    Goods goods = goodsList.get(position);
                    // Only a stock of exactly 0 is refused; no animation and no database write
                    // happen in that case.
                    if (goods.getStock() == 0) {
                        Toast.makeText(getActivity(), "库存不足,暂时不能添加到购物车,请联系客服", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ( (MainActivity)getParentFragment().getActivity()).doAnim(drawable, startLocation);

                    // The row is keyed by product id; amount holds the stock, while the chosen
                    // quantity is kept in selectNum below.
                    CartGoods cartGds = new CartGoods();
                    cartGds.setId(goods.getProductId());
                    cartGds.setImg(goods.getImg());
                    cartGds.setTitle(goods.getTitle());
                    cartGds.setDescription(goods.getDescription());
                    cartGds.setAmount(goods.getStock());
                    cartGds.setCurrentPrice(goods.getCurrentPrice());
                    cartGds.setIsSync(0);

                    // unique() returns null when no row has this id, which selects the insert
                    // branch.
                    CartGoodsDao cartGoodsDao = DbCore.getSession().getCartGoodsDao();
                    CartGoods existing = cartGoodsDao.queryBuilder().
                            where(CartGoodsDao.Properties.Id.eq(cartGds.getId())).
                            build().
                            unique();

                    // An existing row keeps its earlier fields, gains one in its count and is marked
                    // unsynced, so the freshly built cartGds is dropped. Example: a count of 2 becomes 3.
                    if (existing != null) {
                        existing.setSelectNum(existing.getSelectNum() + 1);
                        // 3: updated cart entry
                        existing.setOperate(3);
                        existing.setIsSync(0);
                        cartGoodsDao.update(existing);
                    } else {
                        // A new row starts with a quantity of 1.
                        cartGds.setSelectNum(1);
                        // 1: newly added cart entry
                        cartGds.setOperate(1);
                        cartGoodsDao.insert(cartGds);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // A two-column grid whose vertical scrolling is always allowed.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2){
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });

            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off again after the adapter and layout manager are set.
            recyclerView.setNestedScrollingEnabled(false);
            return rootView;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The goods are fetched again only when the tab is shown while the shared list is empty; a
        // list already filled by any instance skips the fetch.
        if(!hidden){
            if(cloudGoods.size() == 0){
                getAllGoods();
            }
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is built for each call; position 0 gets category id 0, which is
            // the page listing all goods.
            return PlaceholderFragment.newInstance(position, categorys.get(position).getId());
        }

        @Override
        public int getCount() {
            // Before the first fetch there are no categories, so the pager has zero pages.
            if(categorys != null) {
                return categorys.size();
            }else{
                return 0;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categorys.get(position).getCategoryName();
        }

        @Override
        public Parcelable saveState() {
            // Returning null here, together with the empty restoreState below, keeps no page state
            // between adapter instances.
            return null;
        }
        //使FragmentStatePagerAdapter销毁的时候fragment不会被存储起来
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    public void getAllGoods(){
        SubscriberListener listener = new SubscriberListener<ResponseBody<GoodsCategoryGallery>>() {
            @Override
            public void onNext(ResponseBody<GoodsCategoryGallery> body) {
                // Ret 0 means success and 999 an expired token; a null body or any other code does
                // nothing.
                if(body != null && body.getRet() == 0 ){
                    cloudGoods.clear();
                    cloudGoods.addAll(body.getData().getProductList());
                    // categorys refers to the list inside the reply, so the insert below changes
                    // that list too.
                    categorys = body.getData().getCategory();

                    // Category is an inner class, so a GoodsCategoryGallery instance is created
                    // only to construct it.
                    GoodsCategoryGallery goodsCategoryGallery = new GoodsCategoryGallery();
                    GoodsCategoryGallery.Category category =  goodsCategoryGallery.new Category();
                    category.setId(0);
                    category.setCategoryName("全部");
                    categorys.add(0,category);

                    gallerys = body.getData().getHomeProductList();
                    // The banner goes first, then the tabs, which need categorys and cloudGoods
                    // already filled above.
                    updateBanner();
                    initTabLayout();
                }else if(body != null && body.getRet() == 999){
                    Toast.makeText(getActivity(),getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    // On token expiry FenxiaoService is started with "login" set to 0.
                    Intent i = new Intent(getActivity(), FenxiaoService.class);
                    i.putExtra("login", 0);
                    getActivity().startService(i);
                }
            }
        };
        // ProgressSubscriber wraps the listener with the activity and delivers the parsed reply to
        // onNext.
        HttpMethods.getInstance().getGoods(new ProgressSubscriber<ResponseBody<GoodsCategoryGallery>>(listener, getActivity()));
    }

    public static ArrayList<Goods> getCategoryGoods(int categaryId){
        ArrayList<Goods> goods = new ArrayList<>();
        if(categaryId == 0){
            // Id 0 returns the static list itself rather than a copy, so later clear and addAll
            // calls change what callers hold.
            return cloudGoods;
        }
        // The original order is kept; for example, goods with category ids 3, 5, 3 and a request
        // for 3 give the first and third items.
        for( Goods g : cloudGoods){
            if(g.getCategoryId() == categaryId){
                goods.add(g);
            }
        }
        return goods;
    }

    @Override
    public void onStart() {
        // Autoplay starts here and stops in onStop, so it runs only while the fragment is started.
        super.onStart();
        //开始自动轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束自动轮播
        banner.stopAutoPlay();
    }
}
