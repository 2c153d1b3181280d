/*
 * Stand-in for XBanner's page-switch effects (com.stx.xhb.xbanner.transformers, not served by any
 * registry here): only the effect the app picks.
 */
package com.stx.xhb.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public enum Transformer {

    /** The plain slide: every page is shown whole, unfaded and unshifted. */
    Default;

    public ViewPager.PageTransformer create() {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        };
    }
}
