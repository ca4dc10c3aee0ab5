/*
 * Builds the home tab: it inflates the layout, binds its views, sets up a new-goods list, an
 * article list and a rotating banner, and fills all three from one home-page request. onCreateView
 * binds the views, then initView creates both lists with their adapters and sends the request,
 * then initBanner creates gallerys and starts the banner. The response callback clears and refills
 * goodsList, gallerys and articleList and refreshes each view. A row of top buttons opens other
 * screens, one of them gated by a permission bit, and showing the tab again with no loaded data
 * repeats the request.
 */
package com.solvelix.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.ArticleDetailActivity;
import com.solvelix.eshop.activity.AuthorizationActivity;
import com.solvelix.eshop.activity.CloudWareHouseActivity;
import com.solvelix.eshop.activity.ExchangeGoodsActivity;
import com.solvelix.eshop.activity.FenxiaoService;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.PickUpGoodsActivity;
import com.solvelix.eshop.activity.TeamActivity;
import com.solvelix.eshop.activity.TransferGoodsActivity;
import com.solvelix.eshop.activity.UpgradeActivity;
import com.solvelix.eshop.adapter.ArticleAdapter;
import com.solvelix.eshop.adapter.ItemMoreClickListener;
import com.solvelix.eshop.adapter.NewGoodsAdapter;
import com.solvelix.eshop.bean.Article;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.bean.HomePage;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.GlideImageLoader;
import com.solvelix.eshop.view.NestedListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends Fragment {

    @BindView(R.id.main_top_huanhuo)
    public TextView huanhuoTv;
    @BindView(R.id.main_top_shengji)
    public TextView shengjiTv;
    @BindView(R.id.main_top_sucai)
    public TextView sucaiTv;
    @BindView(R.id.main_top_shouquanshu)
    public TextView shouquanshuTv;
    @BindView(R.id.main_top_yunkucun)
    public TextView yunkucunTv;
    @BindView(R.id.main_top_tuandui)
    public TextView tuanduiTv;
    @BindView(R.id.main_top_zhuanhuo)
    public TextView zhuanhuoTv;
    @BindView(R.id.main_top_tihuo)
    public TextView tihuoTv;
    @BindView(R.id.main_newgoods_ListView)
    public NestedListView newGoodsRv;
    @BindView(R.id.main_article_ListView)
    public NestedListView articleRv;
    @BindView(R.id.home_banner)
    public Banner banner;
    public NewGoodsAdapter newGoodsAdapter;
    public ArticleAdapter articleAdapter;
    /**
     * Data for the two adapters and the banner; getHomePage clears and refills these lists rather
     * than replacing them, and then notifies the adapters.
     */
    public ArrayList<Goods> goodsList;
    public ArrayList<Article> articleList;
    public ArrayList<Goods> gallerys;
    /**
     * Last successful home-page data. It stays null until a response with ret 0 arrives, and
     * onHiddenChanged uses that to decide whether to request again.
     */
    private HomePage homePage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_main, container, false);
        // Binding must come first, because initView and initBanner use the bound list views and
        // banner, which are null until this call.
        ButterKnife.bind(this, view);
        initView();
        // initBanner creates gallerys, which the home-page callback clears and fills, so keep this
        // call before any point where that response could be handled.
        initBanner();
        return view;
    }

    public void initBanner() {
        gallerys = new ArrayList<Goods>();
        // Starts with the empty list from getBannerImages and switches images every 3000 ms; real
        // images come later through updateBanner.
        banner.setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setImages(getBannerImages())
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setIndicatorGravity(6)
                .start();

        //监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position indexes gallerys, whose order matches the image URLs passed
                // to the banner in updateBanner.
                final Goods goods = gallerys.get(position);
                Logger.i("position :" + position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getProductId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Always returns an empty list, so the banner shows no images until updateBanner runs.
     */
    public List<Integer> getBannerImages() {
        return new ArrayList<>();
    }

    /**
     * With three ads the banner becomes visible and receives their three getImg values in the same
     * order. With no ads, or with gallerys still null, it is hidden.
     */
    public void updateBanner() {
        if (gallerys != null && gallerys.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            List<String> imgs = new ArrayList<>();
            for (Goods goods : gallerys) {
                imgs.add(goods.getImg());
            }
            banner.update(imgs);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    private void initView() {
        goodsList = new ArrayList<>();
        newGoodsAdapter = new NewGoodsAdapter(getActivity(), goodsList, R.layout.item_new_goods);
        newGoodsAdapter.setOnItemClickListener(new ItemMoreClickListener() {
            @Override
            public void ItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The position indexes goodsList directly, so the list is refilled in place and must
                // keep the order the adapter shows.
                intent.putExtra("goodsId", goodsList.get(position).getProductId());
                startActivity(intent);
            }

            @Override
            public void ItemEditClickListener(View view, int position) {

            }

            @Override
            public void ItemReduceClickListener(View view, int position) {

            }

            @Override
            public void ItemAddClickListener(View view, int position) {

            }
        });
        newGoodsRv.setAdapter(newGoodsAdapter);
        newGoodsAdapter.notifyDataSetChanged();

        articleList = new ArrayList<>();
        articleAdapter = new ArticleAdapter(getActivity(), articleList, R.layout.item_article);
        articleAdapter.setOnItemClickListener(new ItemMoreClickListener() {
            @Override
            public void ItemClickListener(View view, int position) {
                final Article article = articleList.get(position);
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("articleId", article.getId());
                startActivity(intent);
            }

            @Override
            public void ItemEditClickListener(View view, int position) {

            }

            @Override
            public void ItemReduceClickListener(View view, int position) {

            }

            @Override
            public void ItemAddClickListener(View view, int position) {

            }
        });
        articleRv.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();
        // The request is sent only after both adapters exist, because its callback notifies both
        // of them.
        getHomePage();
    }

    @OnClick(R.id.main_top_tihuo)
    public void goPickUp() {
        Intent intent = new Intent(getActivity(), PickUpGoodsActivity.class);
        // The activity starts this screen, so the result reaches the host activity's
        // onActivityResult with request code 3, not this fragment. goExchange, goTransfer and
        // goYunkucun use the same code.
        getActivity().startActivityForResult(intent, 3);
    }

    @OnClick(R.id.main_top_huanhuo)
    public void goExchange() {
        Intent intent = new Intent(getActivity(), ExchangeGoodsActivity.class);
        getActivity().startActivityForResult(intent, 3);
    }

    @OnClick(R.id.main_top_tuandui)
    public void goTeam() {
        Intent intent = new Intent(getActivity(), TeamActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.main_top_zhuanhuo)
    public void goTransfer() {
        Intent intent = new Intent(getActivity(), TransferGoodsActivity.class);
        getActivity().startActivityForResult(intent, 3);
    }

    @OnClick(R.id.main_top_yunkucun)
    public void goYunkucun() {
        Intent intent = new Intent(getActivity(), CloudWareHouseActivity.class);
        getActivity().startActivityForResult(intent, 3);
    }

    @OnClick(R.id.main_top_shengji)
    public void goUpgrade() {
        // Defaults to 0 when nothing is stored, which has no bits set and so denies the upgrade.
        int power = FenxiaoPreference.getGradePower(getActivity(), 0);
        // Only the bit with value 4 is checked. Power 6 (binary 110) passes; power 3 (binary 011)
        // gives 3 & 4 = 0 and shows the toast instead.
        if ((power & 4) == 0) {
            Toast.makeText(getActivity(), "您还没有升级下级的权限,请联系客服", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), UpgradeActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.main_top_sucai)
    public void main_top_sucai() {
        // This button only shows a toast and opens nothing.
        Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.main_top_shouquanshu)
    public void main_top_shouquanshu() {
        Intent intent = new Intent(getActivity(), AuthorizationActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries when the tab becomes visible and no successful response has been stored, for
        // example when the first call found no token or got a non-zero ret.
        if (!hidden && homePage == null) {
            getHomePage();
        }
    }

    /**
     * Sends one home-page request through ProgressSubscriber and routes the result to the lists
     * and the banner. Without a stored token nothing is sent, and homePage stays null.
     */
    private void getHomePage() {
        String token = FenxiaoPreference.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SubscriberListener<ResponseBody<HomePage>> listener = new SubscriberListener<ResponseBody<HomePage>>() {
            @Override
            public void onNext(ResponseBody<HomePage> response) {
                // For ret 0, all three data sets are replaced. Each list is cleared before addAll,
                // so a repeated response does not duplicate rows.
                if (response.getRet() == 0) {
                    homePage = response.getData();
                    goodsList.clear();
                    goodsList.addAll(homePage.getNewProduct());
                    newGoodsAdapter.notifyDataSetChanged();

                    gallerys.clear();
                    gallerys.addAll(homePage.getAds());
                    updateBanner();

                    articleList.clear();
                    articleList.addAll(homePage.getArticle());
                    articleAdapter.notifyDataSetChanged();
                } else if (response.getRet() == 999) {
                    Toast.makeText(getActivity(), getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), FenxiaoService.class);
                    intent.putExtra("login", 0);
                    getActivity().startService(intent);
                }
            }
        };
        HttpMethods.getInstance().getHomePage(new ProgressSubscriber<ResponseBody<HomePage>>(listener, getActivity()));
    }
}
