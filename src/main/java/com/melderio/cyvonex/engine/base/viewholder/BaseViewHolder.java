package com.melderio.cyvonex.engine.base.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a {@link com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter}: keeps the
 * row's context and the item last bound to it. Subclasses override updateData, call super first,
 * then fill their views.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected T mData;
    protected int mPosition;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Taken from the row view, so it is the parent's context the adapter inflated with.
        mContext = itemView.getContext();
    }

    public void updateData(T data, int position) {
        mData = data;
        // The position at bind time; it goes stale if the row moves without a rebind.
        mPosition = position;
    }
}
