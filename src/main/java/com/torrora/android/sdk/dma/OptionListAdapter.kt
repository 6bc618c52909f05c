/*
 * ListView adapter that binds each DataItem to a row with a title, description, checkbox and
 * expandable detail line. Child views are cached in a ViewHolder stored in the view tag and
 * rebound on every getView. The checkbox keeps no per-item state; it reads and writes the single
 * choice in DMAOptionUI2ConfigActivity, so all rows show the same checked state. The arrow icon
 * toggles the detail text only for items that have a subDescription.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrelia.login.DataItem

class OptionListAdapter(private val context: Context, private val items: ArrayList<DataItem>) : BaseAdapter() {

    private val inflater: LayoutInflater

    init {
        inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // First use inflates a row and caches its child views in the tag. A recycled convertView
        // reuses that holder, so every field below is reset on each bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.hw_dma_option_list_item, parent, false)
            holder = ViewHolder()
            holder.title = view.findViewById<TextView>(R.id.tv_title)
            holder.description = view.findViewById<TextView>(R.id.tv_desc)
            holder.detail = view.findViewById<TextView>(R.id.tv_desc2)
            holder.moreIcon = view.findViewById<ImageView>(R.id.iv_more)
            holder.checkBox = view.findViewById<CheckBox>(R.id.cb_option)

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item: DataItem = this.getItem(position) as DataItem
        holder.title?.text = item.title
        holder.description?.text = item.description
        // Checked when the shared choice is 1, for every row alike. The new listener is attached
        // after isChecked is set, so this bind does not trigger it.
        holder.checkBox?.isChecked = (DMAOptionUI2ConfigActivity.getChoice() == 1)
        holder.checkBox?.setOnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(buttonView, isChecked) }

        // The detail starts collapsed on each bind (and stays hidden when there is no
        // subDescription), so a recycled row does not show another item's expanded text.
        if (TextUtils.isEmpty(item.subDescription)) {
            holder.moreIcon?.visibility = View.GONE
            holder.detail?.visibility = View.GONE
        } else {
            holder.detail?.visibility = View.GONE
            holder.moreIcon?.setImageResource(R.drawable.dma_arrow_down)
            holder.moreIcon?.visibility = View.VISIBLE
            holder.moreIcon?.setOnClickListener { view -> onExpandClicked(holder, item, view) }
        }

        return view
    }

    private class ViewHolder {
        var title: TextView? = null
        var description: TextView? = null
        var detail: TextView? = null
        var moreIcon: ImageView? = null
        var checkBox: CheckBox? = null
    }

    companion object {

        /**
         * Checking any row sets choice to 1 and unchecking sets it to 0; confirm later reads this
         * value.
         */
        private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            DMAOptionUI2ConfigActivity.setChoice(if (isChecked) 1 else 0)
        }

        /**
         * Each bind replaces this listener, so the captured holder and item always belong to the
         * row's current item. The detail text is filled only when expanding, and the icon shows
         * the up arrow while the detail is visible.
         */
        private fun onExpandClicked(holder: ViewHolder, item: DataItem, view: View) {
            val detail = holder.detail
            if (detail != null && detail.visibility == View.VISIBLE) {
                holder.detail?.visibility = View.GONE

                holder.moreIcon?.setImageResource(R.drawable.dma_arrow_down)
            } else {
                holder.detail?.visibility = View.VISIBLE
                holder.detail?.text = item.subDescription

                holder.moreIcon?.setImageResource(R.drawable.dma_arrow_up)
            }
        }

    }

}
