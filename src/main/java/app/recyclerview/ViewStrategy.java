/*
 * Abstract strategy for a view shown in a RecyclerView. Subclasses create the view, answer fling
 * and drag gestures given a velocity and position, and reset or release it.
 */
package app.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewStrategy {
    public View view;

    public abstract View createView(Context context, RecyclerView recyclerView);

    public abstract boolean onFling(float velocity, int position);
    public abstract boolean onDrag(float velocity, int position);
    public abstract void reset();

    public abstract void release();
}
