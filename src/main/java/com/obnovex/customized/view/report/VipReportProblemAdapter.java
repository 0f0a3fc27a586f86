/*
 * Shows report questions as rows and nests each question's sub-questions as extra rows inside its
 * own item. It keeps the shared list of ticked question ids in step with the beans' check flags.
 * setData installs the questions and the selection list. Every tap goes through toggle, which
 * updates the bean, the list and the commit button and then rebinds all rows.
 */
package com.obnovex.customized.view.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnovex.customized.R;
import com.zalnotra.entity.ReportProblemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The question list of the report dialog. A question without sub-questions is ticked by tapping
 * it; a question with sub-questions shows them, and the sub-questions are ticked. Ticked ids go
 * into the shared selection list, and the commit button is enabled while something is ticked.
 */
public class VipReportProblemAdapter extends RecyclerView.Adapter<VipReportProblemAdapter.Holder> {

    private final Context context;
    private List<ReportProblemBean> problems = new ArrayList<>();
    private List<String> selected = new ArrayList<>();
    private View commitBt;

    public VipReportProblemAdapter(Context context) {
        this.context = context;
    }

    public void setCommitBt(View commitBt) {
        this.commitBt = commitBt;
    }

    /**
     * Both lists are stored as passed, so toggles edit the caller's selection list directly. Call
     * setCommitBt first, because the button's state is applied only here and on each toggle.
     */
    public void setData(List<ReportProblemBean> problems, List<String> selected) {
        this.problems = problems;
        this.selected = selected;
        updateCommit();
    }

    private void updateCommit() {
        if (commitBt != null) {
            boolean any = selected != null && !selected.isEmpty();
            // With nothing ticked the button is dimmed to half opacity and ignores clicks; a null
            // selection list counts as empty.
            commitBt.setAlpha(any ? 1f : 0.5f);
            commitBt.setClickable(any);
        }
    }

    /**
     * The flag is flipped first and the list synced to it. Ticking adds the id only if it is
     * absent, so each id appears once, and unticking removes it.
     */
    private void toggle(ReportProblemBean bean) {
        bean.setCheck(!bean.isCheck());
        if (bean.isCheck()) {
            if (!selected.contains(bean.getQuestionId())) {
                selected.add(bean.getQuestionId());
            }
        } else {
            selected.remove(bean.getQuestionId());
        }
        updateCommit();
        // A ticked sub-question is drawn inside its parent's item, so every row is rebound rather
        // than one position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.vip_item_report_problem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ReportProblemBean bean = problems.get(position);
        holder.title.setText(bean.getTitle());
        // Holders are recycled, so sub-question rows from an earlier binding are cleared before
        // new ones are added.
        holder.children.removeAllViews();
        boolean hasChild = bean.getChild() != null && !bean.getChild().isEmpty();
        holder.check.setVisibility(hasChild ? View.GONE : View.VISIBLE);
        holder.check.setSelected(bean.isCheck());
        // A parent row gets a null listener, which clears any left over from a recycled leaf
        // binding; only its sub-rows take taps.
        holder.itemView.setOnClickListener(hasChild ? null : v -> toggle(bean));
        if (hasChild) {
            for (ReportProblemBean child : bean.getChild()) {
                // Sub-rows reuse the item layout but fill only its title and check, so nesting
                // goes just one level deep.
                View row = LayoutInflater.from(context).inflate(R.layout.vip_item_report_problem, holder.children, false);
                ((TextView) row.findViewById(R.id.tv_report_problem_title)).setText(child.getTitle());
                row.findViewById(R.id.iv_report_problem_check).setSelected(child.isCheck());
                row.setOnClickListener(v -> toggle(child));
                holder.children.addView(row);
            }
        }
    }

    @Override
    public int getItemCount() {
        return problems == null ? 0 : problems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView check;
        final LinearLayout children;

        Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_report_problem_title);
            check = itemView.findViewById(R.id.iv_report_problem_check);
            children = itemView.findViewById(R.id.ll_report_problem_children);
        }
    }
}
