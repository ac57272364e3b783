/*
 * Shows a vertical, one-page-at-a-time video feed that moves a single shared VideoView between
 * pages. initViews wires the views, creates the looping VideoView with its VideoController and
 * pages the RecyclerView through ViewPagerLayoutManager. Selection events call playPage, which
 * plays the page and asks VideoPlugin for its digest. VideoPlugin answers through VideoListener:
 * loaded pages are appended to pages, and the digest is bound to the visible holder's review view.
 * getLayoutId also records the weak instance and sets the global player config.
 */
package com.example.zenrelin_video.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.OnDoubleClickListener
import callback.OnViewPagerListener
import callback.VideoListener
import com.example.zenrelin_video.R
import com.example.zenrelin_video.adapter.VideoAdapter
import com.example.zenrelin_video.bean.Page
import com.example.zenrelin_video.bean.PageDigist
import com.example.zenrelin_video.bean.VideoPage
import com.example.zenrelin_video.controller.VideoController
import com.example.zenrelin_video.util.PlayerHelper
import com.example.zenrelin_video.widget.ViewPagerLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import permission.PermissionDialog
import player.PlayerFactoryProvider
import plugin.VideoPlugin
import settings.PlayerSettings
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

open class VideoActivity : BaseActivity<VideoView>(), VideoListener, OnDoubleClickListener {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: WeakReference<VideoActivity>? = null
    }

    private var recyclerView: RecyclerView? = null
    private var videoController: VideoController? = null
    private var finishButton: ImageView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var refreshText: TextView? = null
    /**
     * Position now playing; page callbacks compare against it to tell a re-selection from a move
     * and to release only the playing page.
     */
    private var currentIndex = 0
    private var adapter: VideoAdapter? = null
    /**
     * Constructed into the adapter and grown by onVideoPageLoaded; finishRefresh then notifies the
     * adapter.
     */
    private var pages = ArrayList<Page?>()
    private var currentPage: Page? = null
    /**
     * Page played when the layout manager reports its initial layout is complete.
     */
    private var lastIndex = 0
    override fun getLayoutId(): Int {
        instance = WeakReference(this)
        setTransparentStatusBar()
        initPlayer()
        return R.layout.activity_video
    }
    private fun initPlayer() {
        // The config is global, so it applies to VideoViews created afterwards, including the one
        // built in initViews.
        VideoViewManager.setConfig( VideoViewConfig.newBuilder()
                .setLogEnabled(true)
                .setPlayerFactory(PlayerFactoryProvider.create())
                .build())
        PlayerSettings.setEnabled(true)
    }
    /**
     * A null entry returns before currentIndex changes, so selecting that position later tries
     * again.
     */
    private fun playPage(index : Int){
        currentPage = pages[index]
        currentPage ?: return
        // The reply to this request arrives in onPageDigistLoaded, which reads currentPage again
        // rather than this map.
        val map = mapOf(
            "id" to currentPage?.id,
            "resultMethodName" to "getPageDigistCall"
        )
        VideoPlugin.requestPageDigist(map)
        // The code treats the first attached child of the RecyclerView as the holder of the
        // selected page.
        val recyclerViewItem = recyclerView?.getChildAt(0)
        val holder = recyclerViewItem?.tag as VideoAdapter.VideoHolder
        holder.run {
            playerView.setDescription(currentPage?.description)
            playerView.setOnDoubleClickLikeListenter(this@VideoActivity)
            // A View can have only one parent, so the shared player is released and detached
            // before it is re-added; index 0 draws it beneath the holder's other children.
            videoView.release()
            PlayerHelper.removeFromParent(videoView)
            videoView.setUrl(currentPage?.videoUrl)
            videoController?.addControlComponent(playerView, true)
            container.addView(videoView, 0)
            videoView.start()
            // A new progress runnable is made for each page; dragging removes it so updates don't
            // move the thumb, and it is posted again after seeking.
            delayedTask = ProgressRunnable(playerView , this@VideoActivity)
            handler.post(delayedTask as Runnable)
            playerView.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    handler.removeCallbacks(delayedTask)
                }
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The bar's progress is passed unchanged to seekTo as the position.
                    videoView.seekTo(seekBar.progress.toLong())
                    handler.post(delayedTask as Runnable)
                }
            })
        }
        currentIndex = index
    }
    fun stopCurrentPlayer(){
        val recyclerViewItem = recyclerView?.getChildAt(0)
        val holder = recyclerViewItem?.tag as VideoAdapter.VideoHolder
        holder.run {
            holder.playerView.pause()
        }
    }
    override fun initViews() {
        VideoPlugin.setOnVideoListener(this)
        finishButton = findViewById(R.id.iv_finish)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshText = findViewById(R.id.tv_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        finishButton?.setOnClickListener {
            finish()
        }
        refreshText?.setOnClickListener {
            requestVideoPage()
        }
        refreshLayout?.run {
            V(false)
            A(0f)
            D(true)
            H(false)
            F(true)
            m(true)
            b0(true)
            N(0)
            l(0f)
            // The block given to a0 schedules finishRefresh 500 ms later on the main looper.
            a0 {
                I()
                Handler(Looper.getMainLooper()).postDelayed( {finishRefresh()} ,
                    500
                )
            }
        }
        // This single VideoView is reused for every page by playPage.
        videoView = VideoView(this)
        videoView?.run {
            setLooping(true)
        }
        videoController = VideoController(this)
        videoView?.run {
            setVideoController(videoController)
        }
        adapter = VideoAdapter(BaseActivity.context , pages)
        val viewPager = ViewPagerLayoutManager(this , LinearLayoutManager.VERTICAL)
        recyclerView?.setLayoutManager(viewPager)
        recyclerView?.setAdapter(adapter)
        viewPager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Selecting the playing position again calls J instead of restarting playback.
                if(currentIndex == position){
                    refreshLayout?.J()
                }else{
                    playPage(position)
                }
            }
            override fun onPageRelease(isNext: Boolean, position: Int) {
                // Releases only when the page leaving view is the one playing, so releasing a
                // neighbour leaves the current video running.
                if(currentIndex == position) {
                    videoView!!.release()
                    handler?.removeCallbacks(delayedTask)
                }
            }
            override fun onInitComplete() {
                playPage(lastIndex)
            }
        })
    }
    fun finishRefresh() {
        refreshLayout?.N(300)
        refreshLayout?.l(100F)
        refreshLayout?.R()
        // Notifies the adapter so entries appended by onVideoPageLoaded appear.
        adapter?.notifyDataSetChanged()
    }
    override fun onDoubleClickLike() {
        val recyclerViewItem = recyclerView?.getChildAt(0)
        val holder = recyclerViewItem?.tag as VideoAdapter.VideoHolder
        holder.run {
            reviewView.sendLike(true)
        }
    }
    override fun onVideoPageLoaded(videoPage: VideoPage) {
        refreshLayout?.visibility = View.VISIBLE
        refreshText?.visibility = View.GONE
        // An empty result leaves pages unchanged, but B is still called.
        if(!videoPage.page.isEmpty()){
            pages.addAll(videoPage.page)
        }
        refreshLayout?.B()
    }
    override fun onVideoPageFailed() {
        // Shows the retry text, whose click calls requestVideoPage.
        refreshLayout?.visibility = View.GONE
        refreshText?.visibility = View.VISIBLE
    }
    override fun onPageDigistLoaded(pageDigist: PageDigist) {
        val recyclerViewItem = recyclerView?.getChildAt(0)
        val holder = recyclerViewItem?.tag as VideoAdapter.VideoHolder
        // A digest that arrives after the page changed is bound with the newer currentPage's
        // fields.
        currentPage ?: return
        holder.run {
            reviewView.bindPage(pageDigist,
                currentPage!!.id,
                currentPage!!.commentOn,
                currentPage!!.coverPic,
                currentPage!!.description)
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Dismisses and clears the static permission dialog before normal permission dispatch.
        if(PermissionDialog.dialog != null){
            PermissionDialog.dialog?.dismiss()
            PermissionDialog.dialog = null
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
