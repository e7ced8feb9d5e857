package com.vallator.common.view.base.presenter;

import com.app.annotation.Presenter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenters named by a host's @Presenter (no-arg constructors), attaches them to the
 * host and hands out the one that implements a requested API.
 */
public class PresenterRouter {

    private final List<BasePresenter> presenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PresenterRouter(Object host) {
        Presenter annotation = host.getClass().getAnnotation(Presenter.class);
        if (annotation == null) {
            return;
        }
        for (Class<?> type : annotation.value()) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                BasePresenter presenter = (BasePresenter) constructor.newInstance();
                presenter.attachView(host);
                presenters.add(presenter);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create presenter " + type.getName(), e);
            }
        }
    }

    /**
     * Returns the registered presenter that implements api, or null when none does.
     */
    public <T> T create(Class<T> api) {
        for (BasePresenter presenter : presenters) {
            if (api.isInstance(presenter)) {
                return api.cast(presenter);
            }
        }
        return null;
    }

    /**
     * Detaches every presenter, which disposes its pending requests.
     */
    public void destroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
    }
}
