package com.melderio.cyvonex.engine.home.viewholder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.adapter.DiamondAdapter;
import com.melderio.cyvonex.engine.home.model.DiamondBean;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;

import java.util.List;

/**
 * Home row of shortcut ("diamond") entries: one line with a column per entry (the presenter
 * keeps at most five), each drawn and routed by {@link DiamondAdapter}.
 */
public class DiamondViewHolder extends BaseViewHolder<ParentHomeModel> {

    private final RecyclerView mRecyclerView;
    private final DiamondAdapter mAdapter = new DiamondAdapter();
    private final GridLayoutManager mLayoutManager;

    public DiamondViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = itemView.findViewById(R.id.diamond_recycler_view);
        // A span count of 1 is only the starting value. updateData sets it on each bind.
        mLayoutManager = new GridLayoutManager(itemView.getContext(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateData(ParentHomeModel data, int position) {
        super.updateData(data, position);
        List<DiamondBean> diamonds = data.getDiamondList();
        // One column per entry keeps all entries on one line. GridLayoutManager rejects a span
        // count below 1, so a null or empty list still uses 1.
        mLayoutManager.setSpanCount(diamonds == null || diamonds.isEmpty() ? 1 : diamonds.size());
        mAdapter.submitList(diamonds);
    }
}
