/*
 * Shows the language choices in a RecyclerView list and marks one as selected. The starting choice
 * is the saved setting, or the system language when the setting is to follow the system. Each bind
 * compares the row's language with that choice. A click replaces the choice and redraws only the
 * old and new rows, using the row position remembered during binding.
 */
package com.melderio.cyvonex.engine.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.language.Language
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.theme.MineModule
import com.melderio.cyvonex.engine.utils.AppHelper

/**
 * 语言设置列表
 */
class LanguageAdapter : ListAdapter<Language, LanguageAdapter.ViewHolder>(LanguageItemDiff()) {
    /**
     * Adapter position of the row last bound as selected. It stays 0 until such a row is bound,
     * and it is the old row that gets redrawn after a click.
     */
    private var selectedPosition = 0
    private val prefLanguageType = LanguageUtil.getSettingLanguageType(AppHelper.getAppContext())
    private val sysLanguageType = LanguageUtil.getCurrentLanguageTypeFormSystem()

    // 设置为跟随系统时取系统语言，否则取设置的语言
    var selectedLanguage: Language = if (prefLanguageType == Language.system.type) {
        Language.getByType(sysLanguageType)
    } else Language.getByType(prefLanguageType)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.language_name)
        val selectedView: ImageView = itemView.findViewById(R.id.icon_select)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pos = holder.absoluteAdapterPosition
        val item = getItem(position)
        // Rows are matched by type, not by object, so any Language with the selected type shows as
        // chosen.
        val selected = selectedLanguage.type == item.type
        if (selected) {
            selectedPosition = pos
            holder.name.setTextColor(CommonUIConfig.getAppPrimaryColor())
            MineModule.theme?.let {
                holder.selectedView.setImageResource(it.checkMarkDrawable)
            }
        } else {
            holder.name.setTextColor(holder.itemView.context.getColor(R.color.vkg_parent_mine_lang_text))
            holder.selectedView.setImageResource(R.drawable.settings_icon_select)
        }
        holder.name.text = item.name
        holder.selectedView.visibility = if (selected) View.VISIBLE else View.GONE
        // Example: row 2 is selected and the user taps row 5. Row 2 rebinds as unselected, and row
        // 5 rebinds as selected and sets selectedPosition to 5.
        holder.itemView.setOnClickListener {
            selectedLanguage = item
            notifyItemChanged(selectedPosition)
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.vkg_parent_mine_layout_language_item,parent, false)
        return ViewHolder(view)
    }
}
