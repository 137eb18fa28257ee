// Stand-in for the Android support library's ViewPager (served only as an AAR): every page of the
// adapter is made, the current one is shown full size and setCurrentItem switches pages (no swipe
// gesture or scroll animation).
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The library ViewPager keeps only pages within its offscreen limit, one on each side by default,
 * and lays them side by side; here every page is kept and all but the current page get a zero-size
 * box.
 */
public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private int currentItem;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            destroyItems();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * smoothScroll is ignored and only onPageSelected fires; the library class also reports
     * onPageScrolled and onPageScrollStateChanged.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        requestLayout();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    private void destroyItems() {
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, i, items.get(i));
        }
        items.clear();
    }

    /**
     * All pages are remade on each change, without asking getItemPosition as the library class
     * does.
     */
    private void populate() {
        destroyItems();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        currentItem = Math.max(0, Math.min(currentItem, items.size() - 1));
        requestLayout();
    }

    private View currentView() {
        if (currentItem >= items.size()) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (adapter.isViewFromObject(getChildAt(i), items.get(currentItem))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View page = currentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (page != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = page.getMeasuredWidth();
        }
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = page.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only the current page gets the pager's area; the others get none.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View page = currentView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == page) {
                child.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
                child.layout(0, 0, r - l, b - t);
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
