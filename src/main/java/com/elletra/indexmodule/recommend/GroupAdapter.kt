/*
 * Builds the recommend page as a list of sections, each an IndexItemBean with a title, a more link
 * and a nested list. All four registered types share one layout, and convert picks a child adapter
 * by itemType, feeds it item.list and forwards its taps upward. More-link taps reach onItemClick
 * with the section position, and taps inside a child list reach onChildItemClick with the section
 * position and the child's index.
 */
package com.elletra.indexmodule.recommend

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.IndexItemBean
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.decoration.ItemDecoration
import com.elletra.indexmodule.R
import com.elletra.indexmodule.adapter.AmwayAdapter
import com.elletra.indexmodule.adapter.GuessYouLikeAdapter
import com.elletra.indexmodule.adapter.HotRecommendAdapter
import com.elletra.indexmodule.adapter.RankListAdapter

/**
 * 推荐顶层 分组适配器
 */
class GroupAdapter : BaseMultiItemQuickAdapter<IndexItemBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Reassigned on every bind of a type-1 section, so it holds only the child adapter of the most
     * recently bound one; the same holds for the three fields below.
     */
    private lateinit var hotRecommendAdapter: HotRecommendAdapter
    private lateinit var guessYouLikeAdapter: GuessYouLikeAdapter
    private lateinit var rankListAdapter: RankListAdapter
    private lateinit var amwayAdapter: AmwayAdapter

    var onItemClick:((position: Int) -> Unit)? = null // 更多点击
    var onChildItemClick:((position: Int, childPosition: Int) -> Unit)? = null // item点击

    init {
        // Types 1 to 4 inflate the same layout, so every section has the same tv_title,
        // tv_watch_more, item_layout and recycler_view views.
        addItemType(1, R.layout.layout_hot_recommend_content)
        addItemType(2, R.layout.layout_hot_recommend_content)
        addItemType(3, R.layout.layout_hot_recommend_content)
        addItemType(4, R.layout.layout_hot_recommend_content)
    }

    override fun convert(holder: BaseViewHolder, item: IndexItemBean) {
        val item_layout = holder.getView<ConstraintLayout>(R.id.item_layout)
        holder.setText(R.id.tv_title, item.title)
        val tv_watch_more = holder.getView<TextView>(R.id.tv_watch_more)
        // layoutPosition is read at tap time, so the index matches the section's current place in
        // the list.
        tv_watch_more.click { onItemClick?.invoke(holder.layoutPosition) }

        // A section with an empty list hides item_layout, yet its child adapter below is still
        // created and given the empty list.
        if (item.list.isEmpty()){
            item_layout.visibility = View.GONE
        } else {
            item_layout.visibility = View.VISIBLE
        }
        // 1-热门推荐；2-猜你喜欢；3- 推荐榜单；4-精品推荐
        when(item.itemType){
            1 -> {
                val recycler_view = holder.getView<RecyclerView>(R.id.recycler_view)
                // A new child adapter is made on each bind, so a recycled holder drops its
                // previous adapter instead of reusing it.
                hotRecommendAdapter = HotRecommendAdapter()
                // With vertical scrolling switched off here and nested scrolling off below, the
                // child list does not scroll vertically on its own and drags are left to the outer
                // list.
                recycler_view.layoutManager = object : LinearLayoutManager(recycler_view.context) {
                    override fun canScrollVertically(): Boolean = false
                }
                recycler_view.adapter = hotRecommendAdapter
                recycler_view.isNestedScrollingEnabled = false
                // The count check stops a recycled holder from stacking another decoration on
                // every rebind; types 1 and 2 pass 3, 3, 0, 20 dp while types 3 and 4 pass 5, 5,
                // 0, 20 dp.
                if (recycler_view.getItemDecorationCount() == 0)
                    recycler_view.addItemDecoration(ItemDecoration(DpAndPx.dp2px(3f), DpAndPx.dp2px(3f), DpAndPx.dp2px(0f), DpAndPx.dp2px(20f)))
                hotRecommendAdapter.setList(item.list)
                // Types 1 and 3 set the child tap through setOnItemClick, types 2 and 4 through
                // the onItemClick property; all forward to onChildItemClick the same way.
                hotRecommendAdapter.setOnItemClick{
                    onChildItemClick?.invoke(holder.layoutPosition,it)
                }
            }
            2 -> {
                val recycler_view = holder.getView<RecyclerView>(R.id.recycler_view)
                guessYouLikeAdapter = GuessYouLikeAdapter()
                recycler_view.layoutManager = object : LinearLayoutManager(recycler_view.context) {
                    override fun canScrollVertically(): Boolean = false
                }
                recycler_view.adapter = guessYouLikeAdapter
                recycler_view.isNestedScrollingEnabled = false
                if (recycler_view.getItemDecorationCount() == 0)
                    recycler_view.addItemDecoration(ItemDecoration(DpAndPx.dp2px(3f), DpAndPx.dp2px(3f), DpAndPx.dp2px(0f), DpAndPx.dp2px(20f)))
                guessYouLikeAdapter.setList(item.list)
                guessYouLikeAdapter.onItemClick = {
                    onChildItemClick?.invoke(holder.layoutPosition,it)
                }
            }
            3 -> {
                val recycler_view = holder.getView<RecyclerView>(R.id.recycler_view)
                rankListAdapter = RankListAdapter()
                recycler_view.layoutManager = object : LinearLayoutManager(recycler_view.context) {
                    override fun canScrollVertically(): Boolean = false
                }
                recycler_view.adapter = rankListAdapter
                recycler_view.isNestedScrollingEnabled = false
                if (recycler_view.getItemDecorationCount() == 0)
                    recycler_view.addItemDecoration(ItemDecoration(DpAndPx.dp2px(5f), DpAndPx.dp2px(5f), DpAndPx.dp2px(0f), DpAndPx.dp2px(20f)))
                rankListAdapter.setList(item.list)
                rankListAdapter.setOnItemClick{
                    onChildItemClick?.invoke(holder.layoutPosition,it)
                }
            }
            4 -> {
                val recycler_view = holder.getView<RecyclerView>(R.id.recycler_view)
                amwayAdapter = AmwayAdapter()
                recycler_view.layoutManager = object : LinearLayoutManager(recycler_view.context) {
                    override fun canScrollVertically(): Boolean = false
                }
                recycler_view.adapter = amwayAdapter
                recycler_view.isNestedScrollingEnabled = false
                if (recycler_view.getItemDecorationCount() == 0)
                    recycler_view.addItemDecoration(ItemDecoration(DpAndPx.dp2px(5f), DpAndPx.dp2px(5f), DpAndPx.dp2px(0f), DpAndPx.dp2px(20f)))
                amwayAdapter.setList(item.list)
                amwayAdapter.onItemClick = {
                    onChildItemClick?.invoke(holder.layoutPosition,it)
                }
            }
        }
    }


}
