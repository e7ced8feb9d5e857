package com.vallator.common.view.base.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that switches between the fragments it creates. Switching hides and shows them
 * rather than replacing, so each fragment keeps its state and gets onHiddenChanged.
 */
public abstract class BaseMultiFragmentActivity extends BaseControllerActivity {

    protected List<Fragment> fragments = new ArrayList<>();

    public abstract int getFragmentContainerId();

    /**
     * Fills fragments; called in onInit, so the indices are ready for showFragment.
     */
    public abstract void createFragments();

    @Override
    protected void onInit() {
        super.onInit();
        createFragments();
    }

    /**
     * Shows the fragment at index, adding it on first use, and hides the others.
     */
    public void showFragment(int index) {
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != target && fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (!target.isAdded()) {
            transaction.add(getFragmentContainerId(), target);
        } else if (target.isHidden()) {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
