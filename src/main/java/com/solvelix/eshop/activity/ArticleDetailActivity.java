/*
 * Shows one article. init reads an article id from the launching intent and requests that article
 * over HTTP through a progress subscriber. On success it writes the title into one view and
 * renders the HTML body into another. A response with ret 999 instead shows a toast and starts
 * FenxiaoService with a login extra of 0.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Article;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.MyImageGetter;

public class ArticleDetailActivity extends ActionBaseActivity  {

    @BindView(R.id.article_detail_title)
    public TextView titleTv;

    @BindView(R.id.article_detail_info)
    public TextView detailTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // A missing extra defaults to 0, and 0 is still sent as the article id.
        long articleId = getIntent().getLongExtra("articleId",0);
        getArticleDetail(articleId);
    }

    /**
     * A null article leaves both views unchanged, and an empty detail leaves the body as it was
     * while the title is still set.
     */
    private void initDate(Article article){
        if (article!=null){
            titleTv.setText(article.getTitle());
            // Only the last movement method set stays in effect. LinkMovementMethod extends
            // ScrollingMovementMethod, so the body both scrolls and reacts to tapped links.
            detailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            detailTv.setMovementMethod(LinkMovementMethod.getInstance());
            if (!TextUtils.isEmpty(article.getDetail())){
                // Image tags are resolved through MyImageGetter, which is handed detailTv. The
                // null tag handler means unrecognised tags get no custom handling.
                detailTv.setText(Html.fromHtml(article.getDetail(), new MyImageGetter(this,detailTv), null));
            }

        }
    }



    private void getArticleDetail(long id) {
        SubscriberListener<ResponseBody<Article>> listener = new SubscriberListener<ResponseBody<Article>>() {
            @Override
            public void onNext(ResponseBody<Article> response) {
                // ret 0 means success and ret 999 takes the token-out path. A null response or any
                // other code is ignored without feedback.
                if (response != null && response.getRet() == 0) {
                    initDate(response.getData());
                }else if (response != null && response.getRet()==999){
                    Toast.makeText(ArticleDetailActivity.this,getString(R.string.token_out),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ArticleDetailActivity.this, FenxiaoService.class);
                    intent.putExtra("login",0);
                    startService(intent);
                }
            }
        };
        // The listener is wrapped in a ProgressSubscriber that is given this activity, and the
        // article id is passed along with it.
        HttpMethods.getInstance().getArticleDetail(new ProgressSubscriber<ResponseBody<Article>>(listener,this),id);

    }
}
