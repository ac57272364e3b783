/*
 * Binds each page to an inflated item view: the cover loads into the thumbnail through Glide, the
 * description goes to the player view and the marketing data to the review view. Each holder
 * stores itself as its item view's tag, so code that has only the item view can reach the
 * container and child views.
 */
package com.example.zenrelin_video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.zenrelin_video.R
import com.example.zenrelin_video.bean.Page
import com.example.zenrelin_video.widget.BottomReviewView
import com.example.zenrelin_video.widget.VideoPlayerView

/**
 * One full-screen item per video page: cover, description and product strip. The screen moves
 * its one VideoView into the [VideoHolder.container] of the page it plays.
 */
class VideoAdapter(private val context: Context?, private val pages: List<Page?>) :
    RecyclerView.Adapter<VideoAdapter.VideoHolder>() {

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // A null page returns before any view is touched, so a recycled holder keeps the cover,
        // text and strip of the page it showed last.
        val page = pages[position] ?: return
        Glide.with(holder.thumbView).load(page.coverPic).into(holder.thumbView)
        holder.playerView.setDescription(page.description)
        holder.reviewView.bindMarketing(page.marketingData)
        // The screen, for the permission request of the share dialog.
        context?.let { holder.reviewView.setContext(it) }
    }

    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: FrameLayout = itemView.findViewById(R.id.fl_container)
        val playerView: VideoPlayerView = itemView.findViewById(R.id.player_view)
        val reviewView: BottomReviewView = itemView.findViewById(R.id.review_view)
        val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)

        init {
            // Lets a holder be found from its item view alone.
            itemView.tag = this
        }
    }
}
