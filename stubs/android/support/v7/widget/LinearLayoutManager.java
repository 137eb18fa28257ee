// Stand-in for the Android support library's LinearLayoutManager (served only as an AAR): one row
// under the other.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    void place(LinearLayout column, List<View> rows) {
        for (View row : rows) {
            column.addView(row);
        }
    }
}
