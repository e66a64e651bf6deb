/*
 * Fills fields marked with @BindView by looking up each annotation's id under a root view, and
 * when click is set makes the target the view's click listener. It walks the target's class and
 * every superclass up to Object.
 */
package com.gavin.giframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 根据 @BindView 注解查找控件并赋值；click=true 时把宿主设为控件的点击监听
 */
public class BindViewUtil {

    /**
     * 绑定Activity中的控件
     */
    public static void initBindView(Activity target) {
        initBindView(target, target.getWindow().getDecorView());
    }

    /**
     * 在根视图中查找并绑定控件（含父类中声明的字段）
     */
    public static void initBindView(Object target, View root) {
        if (root == null) {
            return;
        }
        // getDeclaredFields returns only one class's own fields, so the loop climbs the hierarchy;
        // subclass fields are bound before superclass ones.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                // An id missing from the layout sets the field to null instead of failing.
                View view = root.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    throw new RuntimeException("控件绑定失败：" + field.getName(), e);
                }
                if (bindView.click() && view != null) {
                    // The cast throws ClassCastException if click is true but the target does not
                    // implement View.OnClickListener.
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
