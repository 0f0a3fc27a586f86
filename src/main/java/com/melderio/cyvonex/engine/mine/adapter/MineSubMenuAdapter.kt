/*
 * Lists sub-page entries by title and routes the entry that is tapped. A tap on an entry that
 * needs login sends a logged-out user to the login route. An entry with no jump URL is ignored.
 * Otherwise the tap is recorded as an event under the entry's key, and the URL opens either in the
 * in-app browser or as a router path.
 */
package com.melderio.cyvonex.engine.mine.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.dto.PageConfigInfoEntry
import com.melderio.cyvonex.engine.mine.trace.MineTrace
import com.melderio.cyvonex.engine.utils.AppHelper
import router.Router

/**
 * 子页面入口列表
 */
class MineSubMenuAdapter : ListAdapter<PageConfigInfoEntry, MineSubMenuAdapter.ViewHolder>(ListSubItemDiffCallback()) {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            // The login redirect is checked before the URL, so an entry that needs login sends a
            // logged-out user to login even if it has no jump URL.
            if (item.needLogin && TextUtils.isEmpty(AccountManager.getInstance(AppHelper.getAppContext())
                    .tokenPreference)) {
                Router.getInstance().build("/user/login").navigation()
                return@setOnClickListener
            } else if (TextUtils.isEmpty(item.jumpUrl)) {
                return@setOnClickListener
            }

            MineTrace.eventPCount(item.key)
            //内嵌H5结构
            item.jumpUrl?.let {
                // The check is case-sensitive: only lowercase http: or https: opens the browser
                // route, and anything else is passed to the router as a path.
                if (it.startsWith("https:") || it.startsWith("http:")) {
                    Router.getInstance().build("/app/browser").withBoolean("needBack", true)
                        .withString("url", it).navigation()
                } else {
                    //原生结构
                    Router.getInstance().build(it).navigation()
                }
            }
        }
        holder.title.text = item.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineSubMenuAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vkg_parent_mine_layout_menu_item,parent, false)
        return ViewHolder(view)
    }
}
