/*
 * Creates each class named by the activity's @Controller through its constructor that takes a
 * View, passing the root view, and keeps the instances by class. The controllers are created in
 * onInit, after the base class has set up the activity's presenters. Each later hook (initView,
 * initListener, initData, onResume, onDestroy) runs the activity's own work first and then calls
 * the same hook on every controller. getController finds one by its class.
 */
package com.vallator.common.view.base.activity;

import android.view.View;

import com.app.annotation.Controller;
import com.vallator.common.view.base.controller.BaseViewController;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity that also creates the controllers named by its @Controller, each with the root
 * view, and forwards its lifecycle to them.
 */
public abstract class BaseControllerActivity extends BasePresenterActivity {

    private final Map<Class<?>, BaseViewController> controllers = new LinkedHashMap<>();

    @Override
    protected void onInit() {
        super.onInit();
        Controller annotation = getClass().getAnnotation(Controller.class);
        if (annotation != null) {
            for (Class<?> type : annotation.value()) {
                try {
                    // Each controller needs a constructor taking exactly a View; setAccessible
                    // lets it be private. A missing or throwing constructor stops onCreate with a
                    // RuntimeException, and a class that is not a BaseViewController fails the
                    // cast.
                    Constructor<?> constructor = type.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    controllers.put(type, (BaseViewController) constructor.newInstance(rootView));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create controller " + type.getName(), e);
                }
            }
        }
        // All controllers are created before any of them gets onInit.
        for (BaseViewController controller : controllers.values()) {
            controller.onInit();
        }
    }

    public <T> T getController(Class<T> type) {
        return type.cast(controllers.get(type));
    }

    @Override
    protected void initView() {
        super.initView();
        for (BaseViewController controller : controllers.values()) {
            controller.initView();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        for (BaseViewController controller : controllers.values()) {
            controller.initListener();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        for (BaseViewController controller : controllers.values()) {
            controller.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseViewController controller : controllers.values()) {
            controller.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity's presenters are detached by super.onDestroy before each controller's
        // onDestroy detaches its own.
        super.onDestroy();
        for (BaseViewController controller : controllers.values()) {
            controller.onDestroy();
        }
    }
}
