/*
 * Binds the upcoming-classes module. It sets the localized title and fills a vertical RecyclerView
 * with the module's lesson list through a new CardViewAdapter on each bind.
 */
package com.melderio.cyvonex.engine.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.adapter.CardViewAdapter;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;

public class CardViewHolder extends BaseViewHolder<ParentHomeModel> {

    private RecyclerView mRecyclerView;
    private TextView mTvTake;

    public CardViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        mTvTake = itemView.findViewById(R.id.tv_take);
    }

    @Override
    public void updateData(ParentHomeModel data, int position) {
        super.updateData(data, position);
        // With a null or empty lesson list, this returns before touching any view, so the title
        // and list keep whatever they held before.
        if (CollectionUtil.isEmpty(data.getLesson()))
            return;
        // Looks up the title through the application context rather than mContext.
        mTvTake.setText(LanguageUtil.getLanguage(AppHelper.getAppContext(), R.string.vkg_upcoming_classes));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        CardViewAdapter adapter = new CardViewAdapter(mContext, data.getLesson());
        mRecyclerView.setAdapter(adapter);
    }
}
