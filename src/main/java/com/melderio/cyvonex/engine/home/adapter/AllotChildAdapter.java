package com.melderio.cyvonex.engine.home.adapter;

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
import com.melderio.cyvonex.engine.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Children an AI-lesson entitlement can be given to, in one horizontal line of equal cells.
 * An entry of type 1 is the "add a child" cell; the others are children, of which the one at
 * the check index is drawn selected.
 */
public class AllotChildAdapter extends RecyclerView.Adapter<AllotChildAdapter.ChildHolder> {

    public interface OnItemListener {
        /** The "add a child" cell was tapped. */
        void addChild();

        /** The child with this student id, at this position, was tapped. */
        void getData(long studentId, int position);
    }

    private final Context mContext;
    private final List<AllotStudentBean> mList = new ArrayList<>();
    private int mItemWidth;
    private int mCheckIndex = -1;
    private OnItemListener mListener;

    public AllotChildAdapter(Context context) {
        mContext = context;
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    public void setCheckIndex(int checkIndex) {
        mCheckIndex = checkIndex;
        notifyDataSetChanged();
    }

    public void setList(List<AllotStudentBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vkg_phone_home_item_allot_child, parent, false);
        if (mItemWidth > 0) {
            view.getLayoutParams().width = mItemWidth;
        }
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        AllotStudentBean bean = mList.get(position);
        boolean isAddCell = bean.getType() == 1;
        holder.itemView.setSelected(!isAddCell && position == mCheckIndex);
        if (isAddCell) {
            holder.name.setText(R.string.vkg_phone_home_add_child);
            holder.avatar.setImageResource(R.drawable.vkg_phone_home_add_child_icon);
        } else {
            holder.name.setText(bean.getEnglishName());
            Glide.with(mContext).load(bean.getAvatar())
                    .error(R.drawable.vkg_phone_home_student_default_icon)
                    .into(holder.avatar);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            int current = holder.getBindingAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            AllotStudentBean item = mList.get(current);
            if (item.getType() == 1) {
                mListener.addChild();
            } else {
                mListener.getData(item.getId(), current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static final class ChildHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        ChildHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.allot_child_avatar);
            name = itemView.findViewById(R.id.allot_child_name);
        }
    }
}
