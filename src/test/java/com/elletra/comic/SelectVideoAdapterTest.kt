/*
 * Hosts a GirlVideoFragment in a bare FragmentActivity and gives its adapter two SelectVideoBean
 * rows. It then creates and binds the view holders by hand and checks their titles, their player
 * source URLs and the time labels that a player progress callback writes.
 */
package com.elletra.comic

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralneza.mod_select.adapter.GirlVideoFragment
import com.ralneza.mod_select.bean.SelectVideoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The short-video list (a library no screen reaches): a GirlVideoFragment bound to two videos. */
@RunWith(RobolectricTestRunner::class)
class SelectVideoAdapterTest : AppTestBase() {

    @Test
    fun bindsTwoVideosAndLabelsTheirDuration() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GirlVideoFragment()
        // commitNow adds the fragment at once, so requireView() below already returns its
        // RecyclerView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val videos = listOf(SelectVideoBean("http://127.0.0.1/v/1.mp4", "第1集"), SelectVideoBean("http://127.0.0.1/v/2.mp4", "第2集"))
        fragment.adapter.setList(videos)

        val list = fragment.requireView() as RecyclerView
        // Holders are created with view type 0 and bound directly, so the checks do not depend on
        // the RecyclerView laying out rows.
        val rows = (0..1).map { i -> fragment.adapter.createViewHolder(list, 0).also { fragment.adapter.bindViewHolder(it, i) } }
        assertEquals(listOf("第1集", "第2集"), rows.map { it.jzvdStd.titleTextView.text.toString() })
        assertEquals(videos.map { it.url }, rows.map { it.jzvdStd.jzDataSource.currentUrl })

        // A five-minute clip, 30 s in: the player reports progress and the row labels it.
        rows[0].jzvdStd.onProgress(10, 30_000, 300_000)
        assertEquals("00:30", rows[0].tvProgress.text.toString())
        assertEquals("05:00", rows[0].tvDuration.text.toString())
        assertEquals(300_000, rows[0].mSeekBar.max)
    }
}
