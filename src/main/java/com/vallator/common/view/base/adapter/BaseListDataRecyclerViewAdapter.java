/*
 * Shows a list of items through view holders that subclasses build in getViewHolder. Each bind
 * passes getItem(position) to holder.bind. Holders report clicks on their child views through
 * onItemChildViewClick, which hands them to the listener when one is set. setList and addList each
 * trigger a full redraw.
 */
package com.vallator.common.view.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.common.view.base.adapter.viewholder.BaseRecyclerViewHolder;
import com.vallator.common.view.listener.OnItemChildViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses supply the view holders, and clicks the
 * holders report on their child views reach the OnItemChildViewClickListener.
 */
public abstract class BaseListDataRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>>
        implements IListAdapter<T> {

    protected Context context;
    private List<T> dataList;
    private OnItemChildViewClickListener onItemChildViewClickListener;

    public BaseListDataRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseListDataRecyclerViewAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A list passed here is kept as is, so later changes the caller makes to it change the
        // items without any notification; null starts an empty list.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    /**
     * viewType is 0 unless a subclass overrides getItemViewType.
     */
    protected abstract BaseRecyclerViewHolder<T> getViewHolder(int viewType);

    public T getItem(int position) {
        return dataList.get(position);
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.onItemChildViewClickListener = listener;
    }

    /**
     * Called by the holders with the clicked child, the item's position, the action and the item.
     */
    public void onItemChildViewClick(View childView, int position, int action, Object obj) {
        // With no listener set, the click is dropped.
        if (onItemChildViewClickListener != null) {
            onItemChildViewClickListener.onItemChildViewClick(childView, position, action, obj);
        }
    }

    @Override
    public void setList(List<T> list) {
        // The list is copied, so the caller's list is not touched by later addList calls; a null
        // list throws NullPointerException.
        dataList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public void addList(List<T> list) {
        // Appends to whichever list the adapter holds, which may be the caller's list from the
        // constructor; null throws NullPointerException. Every row is redrawn, not only the new
        // ones.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is not passed on; the subclass builds the holder from viewType alone.
        return getViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
