/*
 * Fragment that shows one list of DataItem rows. newInstance stores the list in the arguments
 * Bundle, onCreate reads it back, and onCreateView attaches an OptionListAdapter to the ListView.
 */
package com.torrora.android.sdk.dma

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.R
import com.torrelia.login.DataItem

class OptionFragment : Fragment() {

    private var dataList: ArrayList<DataItem>? = null
    private var adapter: OptionListAdapter? = null

    companion object FragmentFactory {
        fun newInstance(dataList: ArrayList<DataItem>?): OptionFragment {
            val fragment = OptionFragment()
            val args = Bundle()
            // The list is kept in arguments rather than only a field, so the fragment manager can
            // restore it when it recreates the fragment.
            args.putParcelableArrayList("data_list", dataList)
            fragment.setArguments(args)
            return fragment
        }
    }

    fun refresh() {
        // Does nothing until onCreateView has built the adapter, and stays that way if the host
        // activity or list was null then.
        val adapter = adapter ?: return
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dataList = it.getParcelableArrayList("data_list")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.hw_dma_fragment_option, container, false)
        val listView: ListView = view.findViewById<ListView>(R.id.lv_option)

        // Without a host activity or data, the inflated view is returned with no adapter, so the
        // list stays empty.
        val activity = activity ?: return view
        val datas = dataList ?: return view
        adapter = OptionListAdapter(activity, datas)
        listView.adapter = adapter

        return view
    }

}
