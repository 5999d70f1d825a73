/*
 * A plain vertical list whose adapter exists as soon as the fragment is constructed, so the host
 * can fill it before or after the view is built.
 */
package com.ralneza.mod_select.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A tab of SelectTabAdapter: the list of [adapter]; its host fills the adapter. */
class GirlVideoFragment : Fragment() {
    val adapter = GirlVideoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The qualified name picks the fragment's adapter field, not the RecyclerView property
            // that is being assigned.
            adapter = this@GirlVideoFragment.adapter
        }
}
