package com.rahimlis.badgedtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in for the badge tab layout library, which no package registry here serves: a material
 * TabLayout whose badge is shown after the tab's title, e.g. "Movable (3)".
 */
public class BadgedTabLayout extends TabLayout {

    public BadgedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text as the badge of the tab at index; null takes the badge away. Pages set badges
     * while the pager is being measured, too late for the tabs of that pass, so the tab changes
     * just after it.
     */
    public void setBadgeText(final int index, final String text) {
        post(new Runnable() {
            public void run() {
                Tab tab = getTabAt(index);
                if (tab == null) {
                    return;
                }
                // The tag keeps the title without a badge.
                if (tab.getTag() == null) {
                    tab.setTag(tab.getText());
                }
                tab.setText(text == null ? (CharSequence) tab.getTag() : tab.getTag() + " (" + text + ")");
            }
        });
    }
}
