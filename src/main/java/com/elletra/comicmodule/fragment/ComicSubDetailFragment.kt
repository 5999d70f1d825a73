/*
 * Shows a comic's description in a padded TextView built in code. The text comes from the
 * introduction field, which newInstance or setIntroduction sets. It falls back to the
 * KEY_DESCRIPTION argument when the field is empty, as happens after the system recreates the
 * fragment without running newInstance.
 */
package com.elletra.comicmodule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The "详情" page of ComicDetailTabHelper: the comic's introduction.
 */
class ComicSubDetailFragment : Fragment() {

    private var introduction = ""
    private var tvIntroduction: TextView? = null

    companion object {
        fun newInstance(comicId: Int, description: String, title: String, readIndex: Int, thumb: String): ComicSubDetailFragment {
            val fragment = ComicSubDetailFragment()
            fragment.arguments = Bundle().apply {
                putInt("KEY_COMIC_ID", comicId)
                putString("KEY_DESCRIPTION", description)
                putString("KEY_COMIC_TITLE", title)
                putInt("KEY_CHAPTER_INDEX", readIndex)
                putString("KEY_COMIC_THUMB", thumb)
            }
            fragment.introduction = description
            return fragment
        }
    }

    fun setIntroduction(introduction: String) {
        this.introduction = introduction
        // Before onCreateView, or after onDestroyView, there is no view, so only the field changes
        // and the next onCreateView shows it.
        tvIntroduction?.text = introduction
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is 15 dp in pixels, truncated: at density 2.75 it is 41 px.
        val padding = (15 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            setPadding(padding, padding, padding, padding)
            text = introduction.ifEmpty { arguments?.getString("KEY_DESCRIPTION").orEmpty() }
            tvIntroduction = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tvIntroduction = null
    }
}
