/*
 * Binds a home-feed item that holds an operation block: it shows the block's title and passes its
 * banner operations to a nested vertical list. The nested adapter is created on the first bind
 * that has data and then reused. Later binds of a recycled holder only push a new list into that
 * adapter. Its rows are inflated from the operation item layout and wrapped in
 * OperationViewHolder.
 */
package com.melderio.cyvonex.engine.home.viewholder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;

import java.util.ArrayList;

public class OperationListViewHolder extends BaseViewHolder<ParentHomeModel> {
    private AppCompatTextView operationTitle;
    private RecyclerView operationRecyclerView;

    public OperationListViewHolder(View itemView) {
        super(itemView);
        operationTitle = itemView.findViewById(R.id.operation_title);
        operationRecyclerView = itemView.findViewById(R.id.operation_recyclerView);
        // This is set once in the constructor because the holder is recycled across binds; a
        // LinearLayoutManager built from only a context lays rows out vertically.
        operationRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    @Override
    public void updateData(ParentHomeModel model, int position) {
        super.updateData(model, position);
        ParentHomeModel.OperationModel operationModel = model.getOperation();
        String title = operationModel.getTitle();
        ArrayList<ParentHomeModel.BannerOperationModel> dataList = operationModel.getOperationList();
        // A null or empty title leaves the text view untouched, so a recycled holder keeps the
        // title from its previous bind.
        if (StringUtil.isNotEmpty(title)) {
            operationTitle.setText(title);
        }
        // With no operations the method returns before reaching the adapter, which then keeps any
        // list it already holds.
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        // The existing adapter is reused rather than rebuilt on each bind; the cast below holds
        // because this holder only sets an OperationAdapter.
        RecyclerView.Adapter adapter = operationRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new OperationAdapter(mContext);
            operationRecyclerView.setAdapter(adapter);
        }
        ((OperationAdapter) adapter).updateData(dataList);

    }

    public static class OperationAdapter extends BaseRecyclerAdapter<ParentHomeModel.BannerOperationModel, RecyclerView.ViewHolder> {

        public OperationAdapter(Context context) {
            super(context);
        }

        @Override
        public int getContentLayoutId(int viewType) {
            return R.layout.viewholder_operation_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new OperationViewHolder(view);
        }

    }
}
