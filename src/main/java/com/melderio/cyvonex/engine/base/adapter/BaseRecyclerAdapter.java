package com.melderio.cyvonex.engine.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated from {@link #getContentLayoutId(int)} and wrapped by
 * {@link #createViewHolder(View, int)}; holders that are {@link BaseViewHolder}s are bound with
 * their item through updateData.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    /**
     * Owned by the adapter: updateData copies the given list, so later changes to the caller's
     * list are not shown.
     */
    private final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    /** The layout of rows of this view type. */
    public abstract int getContentLayoutId(int viewType);

    /** The holder for an inflated row of this view type. */
    public abstract VH createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here because RecyclerView adds the row itself; the parent is passed so the
        // row root's layout params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(getContentLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Other holder types get no binding here; subclasses bind them by overriding this method.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).updateData(getItem(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        // The live list, not a copy: changes made through it show only after the adapter is
        // notified.
        return mData;
    }

    /** Replaces all rows; a null list empties the adapter. */
    public void updateData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Replaces the row at position and rebinds it; out-of-range positions are ignored. */
    public void updateItem(T item, int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.set(position, item);
        notifyItemChanged(position);
    }
}
