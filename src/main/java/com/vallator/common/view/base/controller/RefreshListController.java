package com.vallator.common.view.base.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.vallator.common.view.base.adapter.IListAdapter;
import com.vallator.common.view.listener.OnRefreshPageListener;

import java.util.List;

/**
 * Pages a list: pull-down on the SwipeRefreshLayout tagged "refreshLayout" reloads page 1, and
 * reaching the end of the RecyclerView tagged "contentView" asks for the next page. The results
 * come back through refreshComplete. An optional more view is shown below the items.
 */
public class RefreshListController<T> extends BaseViewController {

    /**
     * The view shown below the items: loading while more pages may follow, no more at the end.
     */
    public interface MoreViewController {
        View getView();

        void showLoading();

        void showNoMore();
    }

    @BindByTag("refreshLayout")
    SwipeRefreshLayout refreshLayout;
    @BindByTag("contentView")
    RecyclerView contentView;

    private final IListAdapter<T> listAdapter;
    private final MoreAdapter moreAdapter = new MoreAdapter();
    private MoreViewController moreView;
    private OnRefreshPageListener onRefreshPageListener;
    private boolean autoPullDownRefresh;
    private boolean loading;
    private boolean noMore;
    private int pageNo = 1;

    public RefreshListController(View rootView, IListAdapter<T> listAdapter) {
        super(rootView);
        this.listAdapter = listAdapter;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::refreshBegin);
        }
        contentView.setAdapter(new ConcatAdapter((RecyclerView.Adapter<?>) listAdapter, moreAdapter));
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !noMore && listAdapter.getItemCount() > 0
                        && !recyclerView.canScrollVertically(1)) {
                    loadPage(pageNo + 1);
                }
            }
        });
    }

    public void setPullDownRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * When set, page 1 is loaded as soon as the host has initialised its data.
     */
    public void setAutoPullDownRefresh(boolean autoPullDownRefresh) {
        this.autoPullDownRefresh = autoPullDownRefresh;
    }

    public void setDefaultMoreViewController(MoreViewController moreView) {
        this.moreView = moreView;
        moreAdapter.notifyDataSetChanged();
    }

    public void setOnRefreshPageListener(OnRefreshPageListener onRefreshPageListener) {
        this.onRefreshPageListener = onRefreshPageListener;
    }

    @Override
    public void initData() {
        super.initData();
        if (autoPullDownRefresh) {
            refreshBegin();
        }
    }

    /**
     * Reloads page 1.
     */
    public void refreshBegin() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadPage(1);
    }

    /**
     * Hands in the requested page: page 1 replaces the items and later pages append. null ends the
     * request without data; null or an empty page stops further loading until the next refresh.
     */
    public void refreshComplete(List<T> list) {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        noMore = list == null || list.isEmpty();
        if (list != null) {
            if (pageNo == 1) {
                listAdapter.setList(list);
            } else {
                listAdapter.addList(list);
            }
        }
        moreAdapter.notifyDataSetChanged();
    }

    private void loadPage(int page) {
        pageNo = page;
        loading = true;
        if (moreView != null && page > 1) {
            moreView.showLoading();
        }
        if (onRefreshPageListener != null) {
            onRefreshPageListener.onRefresh(page);
        }
    }

    /**
     * Holds the more view as a single row after the items, once there are items.
     */
    private class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = moreView.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (noMore) {
                moreView.showNoMore();
            } else {
                moreView.showLoading();
            }
        }

        @Override
        public int getItemCount() {
            return moreView != null && listAdapter.getItemCount() > 0 ? 1 : 0;
        }
    }
}
