/*
 * Draws a horizontally scrolling row of text tabs bound to a ViewPager and underlines the tab of
 * the pager's current page. setViewPager rebuilds the row from the adapter's page titles. It also
 * registers a page listener that repaints on selection and forwards each callback to the listener
 * given through setOnPageChangeListener. setDistributeEvenly must come before setViewPager,
 * because the flag is read only while tabs are built. The underline appears once both a pager and
 * a colorizer are set.
 */
package ufcg.mvee.vinicius.capp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page title, a tap selects that page and the selected tab
 * is underlined with the colorizer's indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the underline colour for a page position; dispatchDraw asks it only for the current
     * page.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The only child of the scroll view, holding one TextView per page in page order, so a child
     * index equals a page position.
     */
    private final LinearLayout strip;
    private final Paint indicador = new Paint();
    private ViewPager viewPager;
    /**
     * May be set before or after setViewPager, since the forwarding listener reads this field on
     * each callback.
     */
    private ViewPager.OnPageChangeListener listener;
    private TabColorizer colorizer;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the strip to the view's width when the tabs are narrower, which
        // weighted tabs need in order to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the tabs of an earlier call so the strip is rebuilt from scratch.
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp in pixels: at density 2.0 this gives 24 px of padding on every side.
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click listener keeps its own page rather than the
            // loop counter.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so after a later setViewPager a tap goes to the most
                    // recently bound pager.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally, so with two tabs each gets half the
            // width.
            if (distributeEvenly) {
                strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                strip.addView(tab);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Only a selection repaints, so the underline jumps to the new tab instead of
                // following the scroll offset.
                invalidate();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing to underline until both a pager and a colorizer are set.
        if (viewPager == null || colorizer == null) return;
        View tab = strip.getChildAt(viewPager.getCurrentItem());
        // Null when the current item has no tab, as with an adapter of zero pages.
        if (tab == null) return;
        indicador.setColor(colorizer.getIndicatorColor(viewPager.getCurrentItem()));
        // A bar 3 dp tall along the view's bottom edge, spanning the selected tab's left and right
        // bounds.
        canvas.drawRect(tab.getLeft(), getHeight() - dp(3), tab.getRight(), getHeight(), indicador);
    }

    /**
     * The int cast truncates, so 3 dp at density 1.5 (4.5 px) becomes 4 px.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
