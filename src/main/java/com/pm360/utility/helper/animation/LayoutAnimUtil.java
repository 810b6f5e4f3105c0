/*
 * Installs a LayoutTransition on a ViewGroup so that adding and removing child views animates,
 * with optional caller animators replacing the defaults. startAnim builds a transition through
 * getLayoutTransition, which creates a fresh LayoutTransition and passes it to
 * initLayoutTransition. The varargs are read by position in the order APPEARING, CHANGE_APPEARING,
 * DISAPPEARING, CHANGE_DISAPPEARING.
 */
package com.pm360.utility.helper.animation;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * ClassName: {@link  LayoutAnimUtil }
 *
 * @describe: 属性动画工具类, 为ViewGroup设置子View添加及移除时的布局动画
 * <p>
 */

public class LayoutAnimUtil {
    /**
     * 为ViewGroup及其子View添加属性动画，可以传入多个参数，参数类型需为 android.animation.Animator 的子类
     *
     * @param parent ViewGroup
     * @param animOT 依次为 APPEARING、CHANGE_APPEARING、DISAPPEARING、CHANGE_DISAPPEARING 的动画，null 表示使用默认动画
     */
    public static void startAnim(final ViewGroup parent, Animator... animOT) {
        // Each call installs a new transition, so animators set by an earlier call on the same
        // parent are replaced.
        LayoutTransition layoutTransition = getLayoutTransition(animOT);
        parent.setLayoutTransition(layoutTransition);
    }

    /**
     * 获取设置了指定动画的 LayoutTransition
     *
     * @param animOT 依次为 APPEARING、CHANGE_APPEARING、DISAPPEARING、CHANGE_DISAPPEARING 的动画
     * @return LayoutTransition
     */
    public static LayoutTransition getLayoutTransition(Animator... animOT) {
        LayoutTransition layoutTransition = new LayoutTransition();
        initLayoutTransition(layoutTransition, animOT);
        return layoutTransition;
    }


    /**
     * 为该LayoutTransition对象设置由哪个动画进行修饰指定的动态View的添加及移除
     *
     * @param lt       LayoutTransition
     * @param animOTOT 依次为 APPEARING、CHANGE_APPEARING、DISAPPEARING、CHANGE_DISAPPEARING 的动画
     */
    private static void initLayoutTransition(LayoutTransition lt, Animator... animOTOT) {
        // These four calls set each transition type back to the animator the new LayoutTransition
        // already holds, so a type that is not passed keeps its default.
        lt.setAnimator(LayoutTransition.APPEARING, lt.getAnimator(LayoutTransition.APPEARING));
        lt.setAnimator(LayoutTransition.DISAPPEARING, lt.getAnimator(LayoutTransition.DISAPPEARING));
        lt.setAnimator(LayoutTransition.CHANGE_APPEARING, lt.getAnimator(LayoutTransition.CHANGE_APPEARING));
        lt.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, lt.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));

        // 有意贯穿：传入几个动画就依次设置几个
        switch (animOTOT.length) {
            case 4:
                if (null != animOTOT[3]) lt.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, animOTOT[3]);
            case 3:
                if (null != animOTOT[2]) lt.setAnimator(LayoutTransition.DISAPPEARING, animOTOT[2]);
            case 2:
                if (null != animOTOT[1]) lt.setAnimator(LayoutTransition.CHANGE_APPEARING, animOTOT[1]);
            case 1:
                if (null != animOTOT[0]) lt.setAnimator(LayoutTransition.APPEARING, animOTOT[0]);
                break;
            default:
                break;

        }
    }
}
