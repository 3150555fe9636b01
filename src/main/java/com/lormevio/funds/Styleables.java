/*
 * Exposes the gjjAutoLoadMoreLayout attribute array for custom views; neither class can be
 * instantiated.
 */
package com.lormevio.funds;

import com.lormevio.fundhz.R;

/**
 * 自定义控件读取的属性集合
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class LayoutAttrs {
        /**
         * RefreshLayout的属性：0 自动加载更多，1 允许加载更多
         */
        public static final int[] gjjAutoLoadMoreLayout = R.styleable.gjjAutoLoadMoreLayout;

        private LayoutAttrs() {
        }
    }
}
