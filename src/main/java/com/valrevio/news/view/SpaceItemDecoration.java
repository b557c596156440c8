/*
 * Adds the same spacing on all four sides of every RecyclerView item, turning a dp value into
 * whole pixels once at construction using the application's display metrics.
 */
package com.valrevio.news.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.valrevio.news.VCHApplication;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacingDp) {
        // For example, 8 dp at density 2.0 gives 16 px, truncated to an int.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, VCHApplication.Companion.getInstance().getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // super sets all four offsets to zero, and they are then replaced. Two neighbouring items
        // each add spacing, so 16 px gives a 32 px gap between them.
        rect.bottom = this.spacing;
        rect.top = this.spacing;
        rect.left = this.spacing;
        rect.right = this.spacing;
    }
}
