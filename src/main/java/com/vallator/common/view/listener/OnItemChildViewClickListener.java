package com.vallator.common.view.listener;

import android.view.View;

/**
 * Receives clicks on a child view of a list item, with the item's position, an action code and
 * the object the item passes along.
 */
public interface OnItemChildViewClickListener {
    void onItemChildViewClick(View childView, int position, int action, Object obj);
}
