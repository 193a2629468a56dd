/*
 * Shows news rows followed by one footer row, choosing the layout by position. A news row loads
 * its image and shows the title plus a line with relative release time, type name and page views;
 * tapping it opens the article page, with the news id and the user's access token in the query
 * string. The footer shows a "check all" label that opens the full news page. Both pages open with
 * the same health-information title.
 */
package com.obsavan.ui.homemvp.adapter;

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

    public NewsAdapter(Context context, List<News> items, boolean clear) {
        super(context, items, clear);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 99 or 257; getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 99:
                // Inflated without a parent, so explicit params give full width and wrapped
                // height.
                view = LayoutInflater.from(context).inflate(R.layout.home_news_list_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new NewsViewHolder(view);
                break;

            case 257:
                // The footer uses the same full-width, wrapped-height params as a news row.
                view = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (holder instanceof NewsViewHolder) {
            final News news = items.get(position);
            // Falls back to banner_default while the image loads or if it fails. The info line
            // parses releaseTime, turns it into a time-ago string and fills the news_info format
            // with it, the type name and the view count.
            ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(news.getImgUrl()), ((NewsViewHolder) holder).imageView, R.mipmap.banner_default);
            ((NewsViewHolder) holder).titleView.setText("" + news.getTitle());
            ((NewsViewHolder) holder).infoView.setText(String.format(context.getString(R.string.news_info), DateUtils.timeAgo(DateUtils.parse(news.getReleaseTime()).getTime(), DateUtils.FORMAT_C_ZN), news.getNewsTypeName(), news.getPageViews()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("web_title", context.getString(R.string.health_information));
                    // Fills the URL template by position, %1$s with the news id and %2$s with the
                    // access token. The token is read from stored user info at tap time, not at
                    // bind time.
                    bundle.putSerializable("web_url", ApiConstants.getRequestUrl(String.format("medcare/view/client/newsDetail.html?id=%1$s&&token=%2$s", news.getId(), SPUtils.getUserInfo(context).accessToken)));
                    Navigator.open(context, bundle);
                }
            });

        } else if (holder instanceof BaseListAdapter.LoadMoreViewHolder) {
            ((BaseListAdapter.LoadMoreViewHolder) holder).tvLoadMore.setText(R.string.check_all);
            ((BaseListAdapter.LoadMoreViewHolder) holder).tvLoadMore.setOnClickListener(new View.OnClickListener() {
                // The footer button opens the whole news page rather than loading more rows in
                // place.
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("web_title", context.getString(R.string.health_information));
                    bundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/view/client/news.html"));
                    Navigator.open(context, bundle);
                }
            });
        }
    }

    /**
     * With getItemCount() of 4, positions 0 to 2 return 99 and position 3 returns 257, so the
     * footer always takes the last index that getItemCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position shows the footer, all others a news item
        return (position + 1 == getItemCount()) ? 257 : 99;
    }

    /**
     * Holds the image, title and info views found once per inflated row.
     */
    class NewsViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView infoView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_news_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_news_info);
        }
    }

}
