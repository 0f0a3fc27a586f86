/*
 * Binds AllotStudentBean items into tiles of one layout, inflated per holder with an optional
 * fixed width. getItemViewType returns each bean's own type, so student tiles and add tiles are
 * recycled separately. onBindViewHolder chooses a tile's look by comparing that type with
 * TYPE_ADD. Theme values from ChildrenResConfig override the layout only when they are non-zero.
 * The selected index lives in the adapter, and a tap does not change it: the listener receives the
 * tap and the owner calls setCheckIndex.
 */
package com.melderio.cyvonex.engine.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.children.ChildrenResConfig;
import com.melderio.cyvonex.engine.children.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the AI-lesson allot panel on the child picker: one tile per student the
 * equity can go to (type 0) and the "add a child" tile (type 1). The tile at the check index is
 * highlighted; taps report back through {@link OnItemListener}.
 */
public class AiAddChildAdapter extends RecyclerView.Adapter<AiAddChildAdapter.ChildHolder> {

    /**
     * Any type other than this value is bound as a student tile, not only 0.
     */
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final List<AllotStudentBean> mList = new ArrayList<>();
    private int mItemWidth;
    /**
     * -1 matches no position, so nothing is highlighted until setCheckIndex is called.
     */
    private int mCheckIndex = -1;
    private OnItemListener mOnItemListener;

    public interface OnItemListener {
        /** The add tile was tapped. */
        void addChild();

        /** A student tile was tapped: its student id and adapter index. */
        void getData(long studentId, int checkIndex);
    }

    public AiAddChildAdapter(Context context) {
        mContext = context;
    }

    /** Width in px of every tile; 0 or less keeps the layout's width. */
    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    /** Highlights the tile at this index; -1 clears the highlight. */
    public void setCheckIndex(int checkIndex) {
        mCheckIndex = checkIndex;
        // Rebinds every tile, because both the previously highlighted tile and the new one must be
        // redrawn.
        notifyDataSetChanged();
    }

    /** Shows a copy of the list; null shows nothing. */
    public void setList(List<AllotStudentBean> list) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // until setList is called again.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vkg_children_ai_add_child_item, parent, false);
        // Inflating with the parent and attachToRoot false gives the view layout params of the
        // parent's type, so the width can be set on them here.
        if (mItemWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = mItemWidth;
            view.setLayoutParams(params);
        }
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        AllotStudentBean bean = mList.get(position);
        if (ChildrenResConfig.addLessonItemChildBackground != 0) {
            holder.itemView.setBackgroundResource(ChildrenResConfig.addLessonItemChildBackground);
        }
        if (ChildrenResConfig.addLessonItemTextColor != 0) {
            // addLessonItemTextColor is resolved here as a color resource id, not as a color
            // value.
            holder.name.setTextColor(mContext.getResources().getColor(ChildrenResConfig.addLessonItemTextColor));
        }
        if (bean.getType() == TYPE_ADD) {
            holder.name.setText(R.string.ai_lesson_add_child);
            if (ChildrenResConfig.childrenAiLessonAddImageBackground != 0) {
                holder.avatar.setImageResource(ChildrenResConfig.childrenAiLessonAddImageBackground);
            } else {
                holder.avatar.setImageResource(R.drawable.vkg_children_ai_add_child_icon);
            }
            // The add tile is never shown checked, even when mCheckIndex points at it, and its
            // taps go to addChild instead of getData.
            holder.check.setVisibility(View.GONE);
            holder.itemView.setActivated(false);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemListener != null) {
                    mOnItemListener.addChild();
                }
            });
            return;
        }
        holder.name.setText(bean.getEnglishName());
        // Glide shows the default student icon while the avatar loads.
        Glide.with(mContext).load(bean.getAvatar()).placeholder(R.drawable.common_student_default_icon).into(holder.avatar);
        boolean checked = position == mCheckIndex;
        holder.check.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(checked);
        if (checked && ChildrenResConfig.addLessonItemTextBackground != 0) {
            holder.name.setBackgroundResource(ChildrenResConfig.addLessonItemTextBackground);
        } else {
            // Clearing the background matters because a recycled holder may still carry the
            // checked background from an earlier bind.
            holder.name.setBackground(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the position when the tap happens, not when the tile was bound, because the
            // list may have changed since. Taps at NO_POSITION are ignored.
            int index = holder.getBindingAdapterPosition();
            if (mOnItemListener != null && index != RecyclerView.NO_POSITION) {
                mOnItemListener.getData(mList.get(index).getId(), index);
            }
        });
    }

    static class ChildHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final View check;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.vkg_children_ai_item_avatar);
            name = itemView.findViewById(R.id.vkg_children_ai_item_name);
            check = itemView.findViewById(R.id.vkg_children_ai_item_check);
        }
    }
}
