package com.vallator.common.view.base.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter: holds its view and the requests it started, which are disposed when
 * the view is destroyed.
 */
public abstract class BasePresenter<V> {

    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        mCompositeSubscription.clear();
        view = null;
    }
}
