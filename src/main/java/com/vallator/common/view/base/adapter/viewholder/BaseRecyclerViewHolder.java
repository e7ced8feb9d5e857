package com.vallator.common.view.base.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.common.view.base.TagBinder;
import com.vallator.common.view.base.adapter.BaseListDataRecyclerViewAdapter;

/**
 * A view holder that inflates layoutId() (or takes a ready view), binds its @BindByTag fields,
 * sets up its listeners once and shows each item through update().
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewHolder(Context context, ViewGroup parent) {
        super(new FrameLayout(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutId(), (ViewGroup) itemView, true);
        init();
    }

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        init();
    }

    private void init() {
        TagBinder.bind(this, itemView);
        initListener();
    }

    protected abstract int layoutId();

    protected abstract void update(T data);

    protected void initListener() {
    }

    /**
     * Shows data in this holder; called by the adapter on each bind.
     */
    public void bind(T data) {
        update(data);
    }

    /**
     * Reports a click on a child view to the adapter's listener, with this holder's position.
     */
    protected void onItemChildViewClick(View childView, int action, Object obj) {
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter instanceof BaseListDataRecyclerViewAdapter) {
            ((BaseListDataRecyclerViewAdapter<?>) adapter).onItemChildViewClick(childView, getAdapterPosition(), action, obj);
        }
    }
}
