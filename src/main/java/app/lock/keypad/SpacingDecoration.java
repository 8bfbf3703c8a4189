/*
 * Stores span count, spacing, orientation and an edge flag for a RecyclerView item decoration, but
 * the offsets it reports use none of them, so it adds no space around items.
 */
package app.lock.keypad;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

  private final int spacing;
  private final int spanCount;
  private final int orientation;
  private final boolean includeEdge;
  private int cachedOffset;

  public SpacingDecoration(int spanCount, int spacing, int orientation, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.orientation = orientation;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // All offsets are cleared; the stored spacing settings are not applied.
    outRect.left = 0;
    outRect.right = 0;
    outRect.top = 0;
    outRect.bottom = 0;
  }
}
