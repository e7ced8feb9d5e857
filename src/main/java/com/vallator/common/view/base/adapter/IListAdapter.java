package com.vallator.common.view.base.adapter;

import java.util.List;

/**
 * A list adapter whose items a refresh controller replaces and extends page by page.
 */
public interface IListAdapter<T> {
    void setList(List<T> list);

    void addList(List<T> list);

    int getItemCount();
}
