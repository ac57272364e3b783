/*
 * Shows a list of comments in a RecyclerView, or one empty-state row when the list is null or
 * empty. getItemCount and getItemViewType run the same emptiness test, so with no comments the
 * single position 0 always gets the empty layout and binding returns early. For each comment,
 * binding fills the row's views, sends like or unlike requests through VideoPlugin and updates the
 * row when the result comes back. A long press closes any open reply dialog and opens a menu for
 * that comment.
 */
package com.example.zenrelin_video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.zenrelin_video.R
import com.example.zenrelin_video.bean.Comment
import com.example.zenrelin_video.dialog.CommentMenuDialog
import com.example.zenrelin_video.dialog.ReviewDialog
import plugin.VideoPlugin
import listener.LikeOptionListener

class CommentAdapter(mCommentList: ArrayList<Comment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable and public, so it can be replaced after construction. Any change to it must be
     * followed by a RecyclerView notify call, because counts are read from it on demand.
     */
    var commentList: ArrayList<Comment>? = mCommentList

    /**
     * Only dismissed here, on long press. It is never created in this adapter.
     */
    var reviewDialog: ReviewDialog? = null


    val emptyViewType = 0
    val commentViewType = 1

    /**
     * Returns 1 rather than 0 when there are no comments, so the empty-state row has a position.
     * For example, an empty list gives 1 item of emptyViewType.
     */
    override fun getItemCount(): Int {
        if(commentList != null && commentList!!.size > 0){
            return commentList!!.size
        }
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        if(commentList != null && commentList!!.size > 0){
            return commentViewType
        }else{
            return emptyViewType
        }
    }

    /**
     * Positions map straight to commentList indexes when the view type is commentViewType.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is EmptyHolder){
            return
        }
        var holder = viewHolder as VideoHolder

        var comment = commentList?.get(position)
        // The white placeholder fills the portrait while loading. It also replaces a recycled
        // row's old image at once.
        Glide.with(holder.itemView.context).load(comment?.userPortrait).placeholder(android.R.color.white).into(holder.portraitView)
        holder.nickNameView.setText(comment?.nickName)
        if(comment?.commentOwner == true){
            holder.ownerView.visibility = View.VISIBLE
        }else{
            holder.ownerView.visibility = View.GONE
        }

        if(comment?.commentOwnerLike == true){
            holder.likeIcon.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.icon_like_on))
        }else{
            holder.likeIcon.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.icon_like))
        }
        holder.likeCountView.setText(comment?.likeCount.toString())
        holder.timeUidView.setText(String.format("%s · UID:%s",comment?.gmtCreate,comment?.userId))
        holder.contentView.setText(comment?.content)
        // The tag records which comment this row currently shows. The like callback checks it
        // because the holder may be rebound before the request returns.
        holder.likeIcon.tag = comment

        holder.likeIcon.setOnClickListener(){
            // This is the target state. A null or false like flag means the request asks to like.
            var onLike = !(comment?.commentOwnerLike == true)
            val likeOption = mapOf("id" to comment?.id,"onLike" to onLike,"resultMethodName" to "likeOptionCall")
            VideoPlugin.requestLikeOption(likeOption,1,object : LikeOptionListener {
                override fun onLikeResult() {
                    // If the comment already has the target state, a repeated or late result
                    // changes nothing, so the count is not adjusted twice.
                    if (comment?.commentOwnerLike == onLike) return
                    comment?.commentOwnerLike = onLike
                    // Adjusts the count by one in the new direction, starting from 0 when it is
                    // null. For example, 5 with onLike true becomes 6, and 5 with onLike false
                    // becomes 4.
                    comment?.likeCount = (comment?.likeCount ?: 0) + (if (onLike) 1 else -1)
                    // If the row has been recycled for another comment, only the model is updated.
                    // The new values appear the next time this comment is bound.
                    if (holder.likeIcon.tag !== comment) return
                    if(comment?.commentOwnerLike == true){
                        playScaleAnimation(holder.likeIcon)
                        holder.likeIcon.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.icon_like_on))
                    }else{
                        holder.likeIcon.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.icon_like))
                    }
                    holder.likeCountView.setText(comment?.likeCount.toString())
                }

            })
        }

        // Returning true consumes the long press, so no click is handled after it.
        holder.itemView.setOnLongClickListener() {
            // 关闭已打开的回复弹窗
            reviewDialog?.dismiss()
            var dialog = CommentMenuDialog(holder.itemView.context,R.style.dialog)
            dialog.setComment(comment)
            dialog.show()
            return@setOnLongClickListener true
        }
    }

    /**
     * The layout depends on the type from getItemViewType: comment rows use item_comment, and any
     * other type uses item_comment_empty.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == commentViewType){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment,parent,false)
            return VideoHolder(view)
        }else{
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_empty,parent,false)
            return EmptyHolder(view)
        }

    }

    private fun playScaleAnimation(view: View) {
        // 创建缩放动画
        val scaleAnimation = ScaleAnimation(
            1.0f, 1.3f,  // 动画开始和结束时X轴缩放比例
            1.0f, 1.3f,  // 动画开始和结束时Y轴缩放比例
            Animation.RELATIVE_TO_SELF, 0.5f, // 动画缩放中心点X轴位置 0.5f为自身中间位置，
            Animation.RELATIVE_TO_SELF, 0.5f  // 动画缩放中心点Y轴位置  0.5f为自身中间位置，
        )
        // Cancels a scale that is still running, so each new like restarts the pop from full size.
        view.clearAnimation()
        // 设置动画时长
        scaleAnimation.duration = 500
        // 开始动画
        view.startAnimation(scaleAnimation)
    }


    /**
     * Looks up all child views once, when the holder is created, so binding does no lookups.
     */
    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var portraitView : ImageView
        var nickNameView : TextView
        var ownerView : TextView
        var likeLayout : LinearLayout
        var likeIcon : ImageView
        var likeCountView : TextView
        var timeUidView : TextView
        var contentView : TextView

        init {
            portraitView = itemView.findViewById(R.id.iv_user_portrait)
            nickNameView = itemView.findViewById(R.id.tv_nick_name)
            ownerView = itemView.findViewById(R.id.tv_oneself)
            likeLayout = itemView.findViewById(R.id.ll_like)
            likeIcon = itemView.findViewById(R.id.iv_like)
            likeCountView = itemView.findViewById(R.id.tv_like)
            timeUidView = itemView.findViewById(R.id.tv_time_uid)
            contentView = itemView.findViewById(R.id.tv_content)
            itemView.tag = this
        }
    }

    /**
     * Has no fields, because its layout shows fixed content and onBindViewHolder skips it.
     */
    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
