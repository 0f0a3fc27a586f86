/*
 * Shows a reusable dialog that lists the supported languages and applies the user's choice.
 * showCommonDialog builds the dialog on first use. On every call it stores the activity and the
 * saved and system language types, shows the dialog, and refills the list it shares with the
 * adapter. LanguageBean reads those two stored types from the outer instance to pick its starting
 * selection, so they must be set before resetData runs. Confirming a language other than the saved
 * one saves and applies it, updates the Accept-Language request header and relaunches the home
 * route in a fresh task.
 */
package com.melderio.cyvonex.engine.setting.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.setting.R;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DialogFullScreenUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LanguageDialogUtils {

    /**
     * Built on the first show and reused by later calls.
     */
    private Dialog mCommonDialog;
    private LanguageAdapter           mAdapter;
    /**
     * The same list instance the adapter holds, so refilling it and notifying the adapter updates
     * the rows.
     */
    private List<LanguageBean> mList;
    private int                mSettingLanguageType;

    /**
     * Language type the system currently reports; it is used for preselection when the saved
     * setting is the system option.
     */
    private int  mCurrentLanguage;
    private Activity mActivity;


    /**
     * Each LanguageBean works out its own selection from the types stored by showCommonDialog.
     */
    private void resetData() {
        mList.clear();
        ArrayList<Language> supportLanguages = LanguageUtil.getSupportLanguages();
        for (int i = 0; i < supportLanguages.size(); i++) {
            mList.add(new LanguageBean(supportLanguages.get(i)));
        }
    }

    /**
     * Does nothing unless the dialog is showing and the activity from the last show is present,
     * not destroyed and not finishing.
     */
    public void dismissLoadingDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            if (mActivity == null){
                return;
            }
            if (mActivity.isDestroyed()||mActivity.isFinishing()){
                return;
            }
            mCommonDialog.dismiss();
        }
    }
    @SuppressLint("WrongConstant")
    public void showCommonDialog(Context context) {
        // A destroyed or finishing Activity, or any context that is not an Activity, returns
        // without showing anything.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            mActivity = activity;
            mSettingLanguageType = LanguageUtil.getSettingLanguageType(activity);
            mCurrentLanguage = LanguageUtil.getCurrentLanguageTypeFormSystem();
        }else {
            return;
        }

        // The dialog, list and click handlers are made only on the first call, so the handlers
        // keep the context passed then.
        if (mCommonDialog == null) {
            mCommonDialog = new Dialog(context, R.style.CommonDialogTheme);
            mCommonDialog.setCancelable(true);
            mCommonDialog.setCanceledOnTouchOutside(true);

            View      contentView = XMLParseInstrumentation.inflate(context, R.layout.module_setting_language_dialog, null);
            TextView  tvEnter     = (TextView) contentView.findViewById(R.id.sure_button);
            TextView  tvCancel    = (TextView) contentView.findViewById(R.id.cancel_button);

            CommonBtnUtils.setDialogMajorBtn(context, tvEnter, 16);
            CommonBtnUtils.setDialogSecondaryBtn(context, tvCancel, 16);

            RecyclerView languageList = contentView.findViewById(R.id.setting_language_list);

            mList=new ArrayList<>();
            mAdapter    = new LanguageAdapter(context, mList);

            languageList.setAdapter(mAdapter);
            languageList.setLayoutManager(new LinearLayoutManager(context));

            tvCancel.setOnClickListener(v -> {
                dismissLoadingDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            tvEnter.setOnClickListener(view -> {
                // Takes the first selected row; if none is selected, or it equals the saved
                // setting, the dialog only closes.
                LanguageBean selectLanguage = null;
                for (LanguageBean languageBean : mList) {
                    if (languageBean.isSelect) {
                        selectLanguage = languageBean;
                        break;
                    }
                }

                if (selectLanguage != null && selectLanguage.type != mSettingLanguageType) {
                    LanguageUtil.saveSettingLanguageType(context, selectLanguage.type);
                    // Applies the language to both the passed context and the application context,
                    // then sets the header so later requests carry the new language's server name.
                    LanguageUtil.updateLanguage(context, selectLanguage.type);
                    LanguageUtil.updateLanguage(AppHelper.getAppContext(),selectLanguage.type);
                    NetworkConfig.getCommonHeaders().put("Accept-Language", LanguageUtil.getCurrentLanguageServerName());
                    // NEW_TASK together with CLEAR_TASK clears the existing back stack before home
                    // starts, with reStart set to true.
                    Router.getInstance().build("/app/home")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withBoolean("reStart", true)
                            .navigation();
                }
                dismissLoadingDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            mCommonDialog.setContentView(contentView);
        }

        // With no window the method stops, so the dialog is not shown and the list is not
        // refilled.
        if (mCommonDialog.getWindow() == null) {
            return;
        }

        DialogFullScreenUtil.setWindow(mCommonDialog);
        mCommonDialog.show();

        // Refilling after every show replaces a selection left by an earlier, cancelled opening
        // with one rebuilt from the stored settings.
        resetData();
        mAdapter.notifyDataSetChanged();

    }


    @Instrumented
    public static class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
        private final LayoutInflater layoutInflater;
        private final List<LanguageBean> mList;

        public LanguageAdapter(Context context, List<LanguageBean> list) {
            mList = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            LanguageBean languageBean = mList.get(position);
            holder.name.setSelected(languageBean.isSelect);
            holder.name.setText(languageBean.name);
            holder.arrow.setVisibility(languageBean.isSelect ? View.VISIBLE : View.GONE);

            // The else branch is needed because a recycled holder may still hide the divider from
            // an earlier last row.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(v -> {
                // Clears every row before marking this one, so at most one row is selected;
                // notifyDataSetChanged then rebinds all rows to show it.
                for (LanguageBean languageBean1 : mList) {
                    languageBean1.isSelect = false;
                }
                languageBean.isSelect = true;
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = XMLParseInstrumentation.inflate(layoutInflater,R.layout.module_setting_language_item, parent, false);
            return new LanguageAdapter.ViewHolder(inflate);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView arrow;
            private final TextView name;
            private final View line;


            public ViewHolder(View itemView) {
                super(itemView);
                arrow = itemView.findViewById(R.id.item_language_arrow);
                name = itemView.findViewById(R.id.item_language_name);
                line = itemView.findViewById(R.id.setting_item_bottom_line);
            }
        }

    }
    /**
     * Not static, so the constructor can read the stored language types of the enclosing instance.
     */
    public class LanguageBean {
        public LanguageBean(@NonNull Language language) {
            name = language.name;
            type = language.type;

            // When the saved setting is the system option, the row matching the system's current
            // language is preselected; otherwise the saved language is. If nothing matches, no row
            // starts selected.
            if (mSettingLanguageType == Language.system.type) {
                isSelect = mCurrentLanguage == language.type;
            } else {
                isSelect = mSettingLanguageType == language.type;
            }
        }

        public String name;
        public boolean isSelect;
        private final int type;

    }
}
