package com.lanrivel.pub.inject;

import android.app.Activity;
import android.view.View;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按注解给 target 的字段赋控件、给控件设点击，包括父类里声明的。root 里找不到的 id 跳过。
 */
public class ViewBinder {

    public static void bind(Activity activity) {
        bind(activity, activity.getWindow().getDecorView());
    }

    public static void bind(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int id = -1;
                BindView bv = f.getAnnotation(BindView.class);
                if (bv != null) {
                    id = bv.value() != -1 ? bv.value() : bv.id();
                }
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi != null) {
                    id = vi.id();
                }
                if (id == -1) continue;
                View v = root.findViewById(id);
                if (v == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, v);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc == null) continue;
                m.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            m.invoke(target, v);
                        } catch (InvocationTargetException e) {
                            Throwable t = e.getCause();
                            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                for (int[] ids : new int[][]{oc.value(), oc.id(), oc.ids()}) {
                    for (int id : ids) {
                        View v = root.findViewById(id);
                        if (v != null) v.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
    }
}
