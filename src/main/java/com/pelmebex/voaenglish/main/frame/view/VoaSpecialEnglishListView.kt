/*
 * Shows one article list inside a parent layout and owns its paging. bindData sets publisher and
 * tagId and starts a load. refresh asks for page 1 and loadMore for the page after the last one
 * received; both answers come back through onGetData, which clears the list on page 1 and appends
 * otherwise. The favourites page skips the network: it reads FavoriteManager on each resume and
 * never pages. page, hasMore and loading are shared by these paths and keep a second request from
 * starting while one is pending.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmebex.common.base.adapter.DataBindingViewHolder
import com.pelmebex.common.utils.AlertUtil
import com.pelmebex.common.utils.GlideUtils
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.databinding.ItemVoaSpecialEnglishBinding
import com.pelmebex.voaenglish.databinding.LayoutMainListBinding
import com.pelmebex.voaenglish.event.StopPlayEvent
import com.pelmebex.voaenglish.main.entity.SecondaryTabListBeanItem
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.presenter.VoaSpecialEnglishListPresenter
import com.pelmebex.voaenglish.manager.FavoriteManager
import com.wkq.lib_base.adapter.KtAdapter
import com.wkq.net.model.VoaInfo
import androidx.databinding.DataBindingUtil
import org.greenrobot.eventbus.EventBus

/**
 * The article list of a channel, of a channel's tag, or of the favourites (VOAF), put into parent.
 * Pull to refresh, scrolling to the end loads the next page, a tap opens the article.
 */
class VoaSpecialEnglishListView(val parent: ViewGroup) : LifecycleObserver {
    val context: Context = parent.context
    val binding: LayoutMainListBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_main_list, parent, false)
    val presenter = VoaSpecialEnglishListPresenter()
    val adapter = ArticleAdapter(context)
    var publisher: String? = null
    var tagId: String? = null
    /**
     * The last page received; it advances only in onGetData, so a failed load retries the same
     * page next time.
     */
    var page = 1
    var hasMore = true
    /**
     * Set while a request is pending; onScrolled fires repeatedly at the bottom, and this flag
     * stops duplicate page requests.
     */
    var loading = false

    init {
        parent.addView(binding.root)
        // The presenter answers through this view's onGetData.
        presenter.attachView(this)
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { refresh(true) }
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot scroll further down, that
                // is, when the last item is in view.
                if (!recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        adapter.setOnViewClickListener { _, info -> openArticle(info) }
    }

    fun bindData(position: Int, data: TabListBeanItem) {
        publisher = data.name
        // A channel list covers every tag, so any earlier tag is cleared.
        tagId = null
        // The favourites load on resume: registering late runs onResume at once.
        val owner = context as? LifecycleOwner
        if (isFavorites() && owner != null) owner.lifecycle.addObserver(this) else refresh(false)
    }

    fun bindData(position: Int, data: SecondaryTabListBeanItem, channel: TabListBeanItem?) {
        // The tag list keeps the channel's name as publisher, or null if no channel is given.
        publisher = channel?.name
        tagId = data.tagId
        refresh(false)
    }

    fun isFavorites(): Boolean = publisher == VoaSpecialEnglishListPresenter.VOAF

    fun refresh(b: Boolean) {
        binding.refreshLayout.isRefreshing = b
        // Favourites are answered synchronously as page 1, with no request and no loading flag.
        if (isFavorites()) return onGetData(1, FavoriteManager.getInstance().favorites, null)
        page = 1
        loading = true
        presenter.getData(context, publisher, tagId, page)
    }

    fun loadMore() {
        // Favourites come as one list, so paging stops there; it is also blocked while a request
        // is pending or after a short page.
        if (isFavorites() || loading || !hasMore) return
        loading = true
        presenter.getData(context, publisher, tagId, page + 1)
    }

    fun onGetData(page: Int, list: List<VoaInfo>?, message: String?) {
        loading = false
        binding.refreshLayout.isRefreshing = false
        if (list == null) {
            // On failure the list, page and hasMore are left as they were.
            AlertUtil.showDeftToast(context, message ?: "加载失败")
            return
        }
        this.page = page
        // With PAGE_SIZE 10, a page of 10 items allows another request, and a page of 7 ends
        // paging.
        hasMore = list.size >= VoaSpecialEnglishListPresenter.PAGE_SIZE
        if (page == 1) {
            // A first page replaces whatever was shown, including after pull to refresh.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
        adapter.addItems(list)
    }

    /** The favourites may have changed in an article: reload them when the screen shows again. */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh(false)
    }

    fun openArticle(info: VoaInfo) {
        // An article without data cannot be opened.
        val data = info.data ?: return
        EventBus.getDefault().post(StopPlayEvent(info))
        // A copy of the current list, so later loads do not change what the player holds.
        AudioPlayService.voainfos = ArrayList(adapter.items)
        // The image URL is passed twice, as an empty string when missing.
        AudioActivity.newInstance(
            context, data.title, data.image?.url ?: "", data.image?.url ?: "",
            data.url, data.text, info, false, 0
        )
    }

    class ArticleAdapter(context: Context) : KtAdapter<VoaInfo>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding: ItemVoaSpecialEnglishBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.item_voa_special_english, parent, false
            )
            val holder = DataBindingViewHolder<VoaInfo>(binding.root)
            holder.binding = binding
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = getItem(position) ?: return
            val binding = (holder as DataBindingViewHolder<*>).binding as ItemVoaSpecialEnglishBinding
            binding.tvTitle.text = info.data?.title
            GlideUtils.loadImage(mContext, info.data?.image?.url, binding.ivImg)
            // Forwards to the listener set in init, which opens the article.
            holder.itemView.setOnClickListener { v: View -> mOnViewClickListener?.onViewClick(v, info) }
        }
    }
}
