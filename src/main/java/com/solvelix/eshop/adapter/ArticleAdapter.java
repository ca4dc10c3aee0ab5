/*
 * Binds Article items through CommonAdapter. Each row shows the title, and Glide loads the image
 * URL into the picture view as a bitmap. A tap on the row layout is reported to the
 * ItemMoreClickListener along with the holder's position. setOnItemClickListener must be called
 * before any tap, because the click handler calls the listener directly.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Article;

import java.util.List;

public class ArticleAdapter extends CommonAdapter<Article> {
    private ItemMoreClickListener listener;
    private Context context;

    public ArticleAdapter(Context context, List<Article> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder holder, final Article article) {
        holder.setText(R.id.item_article_title, article.getTitle());
        Glide.with(context).load(article.getImg()).asBitmap().into((ImageView) holder.getView(R.id.item_article_pic));
        holder.setOnClickListener(R.id.item_article_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not fixed at bind
                // time.
                listener.ItemClickListener(v, holder.getPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemMoreClickListener listener) {
        this.listener = listener;
    }
}
