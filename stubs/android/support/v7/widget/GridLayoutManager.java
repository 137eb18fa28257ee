// Stand-in for the Android support library's GridLayoutManager (served only as an AAR): items
// fill lines of spanCount spans, each as wide as the spans its SpanSizeLookup gives it.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    void place(LinearLayout column, List<View> rows) {
        LinearLayout line = null;
        int used = 0;
        for (int i = 0; i < rows.size(); i++) {
            // A span size above spanCount is cut to spanCount here; the library class throws
            // IllegalArgumentException instead.
            int span = Math.min(spanSizeLookup.getSpanSize(i), spanCount);
            if (line == null || used + span > spanCount) {
                line = new LinearLayout(column.getContext());
                line.setWeightSum(spanCount);
                column.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            line.addView(rows.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, span));
            used += span;
        }
    }
}
