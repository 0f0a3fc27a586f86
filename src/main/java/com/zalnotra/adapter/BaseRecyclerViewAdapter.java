/*
 * A generic RecyclerView adapter that inflates the same layoutId for every row, passes each row's
 * item to the subclass's convert, and sends row taps to an optional listener. The list reference
 * is kept, not copied, so a change made through setList or from outside shows only after the
 * caller notifies the adapter.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one item layout: subclasses bind each item in {@link #convert}; taps on an
 * item go to the {@link OnItemClickListener}.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseHolder> {

    protected final Context context;
    protected List<T> list;
    protected final int layoutId;
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only swaps the reference; no notify call is made here, so the caller must trigger the
     * refresh.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView does the attaching.
        return new BaseHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        convert(holder, list.get(position), position);
        // The listener is set again on each bind and reads getAdapterPosition at tap time. A row
        // moved since binding reports its current index, and a row being removed (NO_POSITION) is
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    protected abstract void convert(BaseHolder holder, T item, int position);

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            return (V) itemView.findViewById(id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
