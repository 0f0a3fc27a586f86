/*
 * Shows country code entries as name and code rows in a RecyclerView and reports each row tap to
 * at most one listener. The row count stays zero until setData supplies a list. Each bind attaches
 * a click handler that passes the tapped view and its entry to whichever listener is set when the
 * tap happens.
 */
package com.melderio.cyvonex.engine.login.choosecountry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryCodeItemInfo

class RegionCodeAdapter : RecyclerView.Adapter<RegionCodeAdapter.RegionCodeViewHolder>() {
    private var dataList: List<CountryCodeItemInfo>? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, data: CountryCodeItemInfo)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setData(codeInfoList: List<CountryCodeItemInfo>) {
        dataList = codeInfoList
        notifyItemRangeChanged(0, codeInfoList.size)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        // A list that was never set yields zero rows instead of failing.
        return if (dataList != null) dataList!!.size else 0
    }

    override fun onBindViewHolder(holder: RegionCodeViewHolder, position: Int) {
        // A null list or entry leaves the row unbound, keeping whatever text the recycled view
        // last held.
        val codeItemInfo = dataList?.get(position)
        if (codeItemInfo != null) {
            holder.tvCode.text = codeItemInfo.code
            holder.tvName.text = codeItemInfo.name
            holder.itemView.setOnClickListener {
                // The listener is read at tap time, so one set after binding still gets clicks;
                // with none set, the tap is ignored.
                val onItemClickListener = onItemClickListener
                onItemClickListener?.onItemClick(holder.itemView,codeItemInfo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionCodeViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.vkg_login_layout_country_code_item, parent, false)
        return RegionCodeViewHolder(inflate)
    }

    /**
     * Each holder looks up its two text views once and reuses them every time the row is rebound.
     */
    class RegionCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView
        val tvCode: TextView
        init {
            tvName = itemView.findViewById(R.id.country_name)
            tvCode = itemView.findViewById(R.id.country_code)
        }
    }

}
