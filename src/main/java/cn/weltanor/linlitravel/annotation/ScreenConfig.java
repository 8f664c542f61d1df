/*
 * Runtime-retained annotation for types, so its values can be read reflectively when a screen
 * starts. Int members default to -1 and boolean members to false when omitted.
 */
package cn.weltanor.linlitravel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对activity初始化进行配置
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenConfig {
    int contentViewId() default -1;

    int menuId() default -1;

    int toolbarIndicator() default -1;

    int toolbarTitle() default -1;

    boolean hasNavigationView() default false;

    boolean enableSlidr() default false;
}
