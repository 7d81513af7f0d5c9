package com.lanrivel.pub.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击方法 public void xxx(View)；value、id、ids 三者的 id 合起来都绑定。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value() default {};

    int[] id() default {};

    int[] ids() default {};
}
