/*
 * Base RecyclerView adapter for paged lists whose last row is a load-more footer. getItemCount
 * adds one to the item count, and appendItems grows the list and records whether more pages exist.
 * The footer holder registers its text view so later appends can switch it between the layout's
 * own text and the no-more message. Subclasses map positions to view types, and any row of type
 * 257 spans a full grid row.
 */
package com.obsavan.ui.base.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 * @param <T> 实体类
 */
public abstract class BaseListAdapter<T>  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected Context context;
    public List<T> items;
    protected boolean hasMore;
    protected TextView loadMoreText;
    private CharSequence loadMoreDefaultText;

    public BaseListAdapter(Context context, List<T> items, boolean hasMore) {
        this.context = context;
        // Keeps the caller's list itself, so appends and clears change that list; null becomes a
        // new empty list.
        this.items = items != null ? items : new ArrayList<T>();
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 rows, with position 10 as the footer.
        return items.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager is read at attach time, so a grid manager set after attaching gets no
        // span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //类型为257的项占满整行
                    if(getItemViewType(position)==257){
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * 更新数据
     *
     * @param items 新的数据
     */
    public void appendItems(List<T> items, boolean hasMore) {
        this.hasMore = hasMore;
        // This only appends and makes no notify call, so the caller must notify the adapter for
        // the rows to redraw.
        if (items != null&&items.size()>0) {
            this.items.addAll(items);
        }
        // Before a footer holder exists, loadMoreText is null and only hasMore changes.
        if(!hasMore&&loadMoreText!=null){
            loadMoreText.setText("没有更多了");
        } else if (hasMore && loadMoreText != null && loadMoreDefaultText != null) {
            loadMoreText.setText(loadMoreDefaultText);
        }
    }

    /**
     * 清理数据
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * 获取当前数据集
     * @return 数据集
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public abstract int getItemViewType(int position);

    /**
     * 加载更多提示栏
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLoadMore;

        public LoadMoreViewHolder(final View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            loadMoreText = tvLoadMore;
            // Saved before the no-more swap below, so appendItems can later restore the layout's
            // original text.
            loadMoreDefaultText = tvLoadMore.getText();
            if(!hasMore){
                loadMoreText.setText("没有更多了");
            }
        }
    }
}
