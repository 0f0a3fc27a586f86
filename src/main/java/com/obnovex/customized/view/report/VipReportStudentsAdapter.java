/*
 * Binds each ReportProblemBean as a student row through the base adapter's convert hook. The
 * bean's title is the name, and its check flag marks both the check icon and the name as selected.
 */
package com.obnovex.customized.view.report;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovex.customized.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.entity.ReportProblemBean;

import java.util.List;

/** The student picker of the report dialog: one row per student, the chosen one checked. */
public class VipReportStudentsAdapter extends BaseRecyclerViewAdapter<ReportProblemBean> {

    public VipReportStudentsAdapter(Context context, List<ReportProblemBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(BaseHolder holder, ReportProblemBean item, int position) {
        TextView name = holder.getView(R.id.tv_report_user_name);
        ImageView check = holder.getView(R.id.iv_report_user_check);
        name.setText(item.getTitle());
        // This adapter only reads the check flag. Whatever code changes the flag must refresh the
        // list before the row shows it.
        check.setSelected(item.isCheck());
        name.setSelected(item.isCheck());
    }
}
