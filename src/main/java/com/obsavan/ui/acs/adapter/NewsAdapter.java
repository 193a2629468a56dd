/*
 * Shows news items with a cover image, a title and an info line, and opens web pages on tap. Each
 * news row opens its detail page, titled with the health guide string. The news id and the stored
 * user's access token go into the request URL. A load-more holder, when bound, is relabelled as
 * check-all and opens the full news list page instead.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.utils.ImageManager;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<News> {
    public NewsAdapter(Context context, List<News> datas, boolean isCircleImageView) {
        super(context, datas, isCircleImageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so full-width, wrap-content params are set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.home_news_list_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof NewsViewHolder) {
                final News news = items.get(position);
                // The title has an empty string appended, so a null title shows as the text null
                // instead of failing. The info line parses the release time string to a date and
                // turns it into time-ago text with DateUtils.FORMAT_C_ZN. It then fills the
                // news_info format with that text, the type name and the page views.
                ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(news.getImgUrl()), ((NewsViewHolder) holder).imageView, R.mipmap.banner_default);
                ((NewsViewHolder) holder).titleView.setText(news.getTitle() + "");
                ((NewsViewHolder) holder).infoView.setText(String.format(context.getString(R.string.news_info),
                        DateUtils.timeAgo(DateUtils.parse(news.getReleaseTime()).getTime(), DateUtils.FORMAT_C_ZN), news.getNewsTypeName(), news.getPageViews()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("web_title", context.getString(R.string.health_guide));
                        // The id and the token are read when the row is tapped, not when it is
                        // bound, so the token stored at tap time is used.
                        bundle.putSerializable("web_url",
                                ApiConstants.getRequestUrl(String.format("medcare/view/client/newsDetail.html?id=%1$s&&token=%2$s",
                                        news.getId(), SPUtils.getUserInfo(context).accessToken)));
                        Navigator.openWebPage(context, bundle);
                    }
                });
            } else if (holder instanceof BaseListAdapter.LoadMoreViewHolder) {
                ((BaseListAdapter.LoadMoreViewHolder) holder).tvLoadMore.setText(R.string.check_all);
                ((BaseListAdapter.LoadMoreViewHolder) holder).tvLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer's tap opens the full news list page, titled with the health
                        // information string, in place of any detail page.
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("web_title", context.getString(R.string.health_information));
                        mBundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/view/client/news.html"));
                        Navigator.openWebPage(context, mBundle);
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position; onCreateViewHolder ignores the type and always builds
        // a news row.
        return 99;
    }

    class NewsViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView infoView;

        public NewsViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_news_img);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            infoView = (TextView) view.findViewById(R.id.tv_news_info);
        }
    }
}
