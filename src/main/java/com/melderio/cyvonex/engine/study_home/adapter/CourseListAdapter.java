/*
 * Feeds the home's horizontal course row from one in-memory list of CourseCardData. Every mutator
 * changes that list and then calls notifyDataSetChanged, so all visible rows rebind after any
 * change. Each item's type picks its layout in onCreateViewHolder. Only lesson items are bound,
 * onto a CourseCardViewV2 that gets the item's data, position, the home card type, the configured
 * cover and the shared click listener.
 */
package com.melderio.cyvonex.engine.study_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener;
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewV2;
import com.melderio.cyvonex.engine.study_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad home's course row. Card types: 0 the my-course card at the head, 1 a lesson card,
 * 2 the end card when no more booked lessons exist. getData is the adapter's own list.
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final CourseCardClickListener mListener;
    private final ArrayList<CourseCardData> mData = new ArrayList<>();
    private boolean hasDinoRights;

    public CourseListAdapter(Context context, CourseCardClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the RecyclerView only when
     * one of the notifying methods next runs.
     */
    public ArrayList<CourseCardData> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addData(CourseCardData data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(List<CourseCardData> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<CourseCardData> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addDataToHeader(CourseCardData data) {
        mData.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Inserts the list at the head in its given order, so [A, B] added to [C] gives [A, B, C].
     */
    public void addDataToHeader(List<CourseCardData> data) {
        mData.addAll(0, data);
        notifyDataSetChanged();
    }

    public boolean isHasDinoRights() {
        return hasDinoRights;
    }

    public void setHasDinoRights(boolean hasDinoRights) {
        this.hasDinoRights = hasDinoRights;
        // The flag is read only in onBindViewHolder, so rebinding everything is what carries it
        // onto cards already on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 falls through to the end-card layout.
        int layout = viewType == 1 ? R.layout.course_detail_card_view_v2
                : viewType == 0 ? R.layout.vkg_study_home_course_header_item : R.layout.vkg_study_home_course_footer_item;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseCardData item = mData.get(position);
        if (item.type == 1) {
            // The cast relies on the lesson layout's root being a CourseCardViewV2. Header and end
            // cards are static layouts and get nothing bound.
            CourseCardViewV2 card = (CourseCardViewV2) holder.itemView;
            card.hasDinoRights = hasDinoRights;
            card.bindData(item.data, position, CourseCardViewV2.CourseCardType.COURSE_CARD_HOME, CourseResConfig.getCourseCardCoverRes());
            card.setOnCardClickListener(mListener);
        }
    }
}
