package com.vallator.common.view.base;

import android.view.View;

import com.app.annotation.BindByTag;

import java.lang.reflect.Field;

/**
 * Sets each @BindByTag field of the target, including fields declared in its superclasses, to the
 * view under rootView whose tag equals the annotation's value. Framework classes (android.*,
 * androidx.*) are not searched.
 */
public final class TagBinder {

    private TagBinder() {
    }

    public static void bind(Object target, View rootView) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class
                && !type.getName().startsWith("android"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindByTag bindByTag = field.getAnnotation(BindByTag.class);
                if (bindByTag == null) {
                    continue;
                }
                View view = rootView.findViewWithTag(bindByTag.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot bind " + field, e);
                }
            }
        }
    }
}
