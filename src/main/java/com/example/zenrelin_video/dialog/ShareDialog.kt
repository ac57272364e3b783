/*
 * Builds a bottom-anchored share sheet that shows a cover image, a caption and a QR code, and lets
 * the user send it to WeChat, save it to the album or copy a link. The constructor inflates the
 * views and sizes the window, and bind() then supplies the cover URL, caption and ShareInfo and
 * renders them. Each action reads the state stored by bind(), so bind() has to run before the user
 * taps anything; until then the share and copy actions return early because shareInfo is null. The
 * image that gets shared or saved is a snapshot of bitmapLayout, so it matches what is shown on
 * screen.
 */
package com.example.zenrelin_video.dialog

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.zenrelin_video.R
import com.example.zenrelin_video.bean.ShareInfo
import com.example.zenrelin_video.util.FileUtil
import com.example.zenrelin_video.util.ImageUtil
import com.example.zenrelin_video.util.ToastUtils
import com.example.zenrelin_video.util.PlayerHelper
import com.example.zenrelin_video.widget.RoundImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import density.DensityUtils
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt
import permission.PermissionDialog
import permission.PermissionDialogHolder
import plugin.VideoPlugin
import transform.RoundedCornersTransformation
import java.util.HashMap

/**
 * 分享弹窗
 *
 */
class ShareDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : AppCompatDialog(context, themeResId) {

    var bitmapLayout: FrameLayout? = null
    var backgroundView: ImageView? = null
    var superposedLayer: LinearLayout? = null
    var imageView: RoundImageView? = null
    var description: TextView? = null
    var codeView: RoundImageView? = null
    var wechatSessionLayout: LinearLayout? = null
    var wechatTimelineLayout: LinearLayout? = null
    var saveImageLayout: LinearLayout? = null
    var linkLayout: LinearLayout? = null
    var cancelView: TextView? = null
    private var coverPic: String? = null
    private var shareDescription: String? = null
    private var shareInfo: ShareInfo? = null
    /**
     * Kept separate from the dialog's own getContext(). It is set only through
     * setActivityContext() and is read only when requesting the storage permission.
     */
    private var context: Context? = null
    private var permissionDialog: PermissionDialog? = null
    /**
     * Passed to requestPermissions so the activity's permission-result callback can recognise this
     * request.
     */
    private val requestCode = 1006

    init {
        initViews(context, themeResId)
        setupWindow()
    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        // 初始化时背部的图标展示
        backgroundView?.let {
            Glide.with(getContext())
                .load(coverPic)
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(80)))
                .into(it)
        }

        // 封面图
        imageView?.let {
            // The listener returns false in both callbacks, so Glide still sets the drawable
            // itself; the listener only adjusts the layout.
            Glide.with(getContext())
                .load(coverPic)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (imageView?.scaleType != ImageView.ScaleType.FIT_XY) {
                            imageView?.scaleType = ImageView.ScaleType.FIT_XY
                        }
                        var layoutParams = imageView?.layoutParams
                        // Keeps the cover's aspect ratio at the view's current width. For example,
                        // with 300 px of content width and a 600×400 image, the ratio is 0.5, the
                        // height is 200, and the padding is then added back on.
                        val width =
                            imageView?.width!! - imageView?.paddingLeft!! - imageView?.paddingRight!!
                        val ratio = width.toDouble() / resource?.intrinsicWidth!!
                        val height = (resource!!.intrinsicHeight * ratio).roundToInt()
                        layoutParams?.height =
                            height + imageView?.paddingTop!! + imageView?.paddingBottom!!
                        imageView?.layoutParams = layoutParams
                        // The overlay stays hidden until the cover has loaded, so it is never
                        // drawn over an empty frame.
                        superposedLayer?.visibility = View.VISIBLE
                        return false
                    }
                })
                .into(it)
        }
    }

    /**
     * 分享二维码到微信
     *
     * @param platformType 分享平台类型
     */
    private fun shareQrCodeToPlatform(platformType: Int) {
        // Both guards return before dismiss(), so on failure the sheet stays open. A missing QR
        // URL fails without any message.
        if (!PlayerHelper.isWechatInstalled(getContext())) {
            ToastUtils.showCenterToast(getContext(), "未安装微信")
            return
        }
        if (TextUtils.isEmpty(shareInfo?.qrCodeUrl)) {
            return
        }
        var imageData: ByteArray? = null
        // The snapshot includes the QR code and the caption. If bitmapLayout is missing, imageData
        // stays null and is sent as null.
        bitmapLayout?.let {
            imageData = FileUtil.createByteArrayByView(it)
        }
        // platformType comes from the caller: the timeline button passes 2.
        val params = mapOf(
            "platformType" to platformType,
            "imageData" to imageData
        )
        VideoPlugin.shareImage(params)
        dismiss()
    }

    /**
     * 小程序分享
     */
    private fun shareMiniProgram() {
        if (!PlayerHelper.isWechatInstalled(getContext())) {
            ToastUtils.showCenterToast(getContext(), "未安装微信")
            return
        }
        if (TextUtils.isEmpty(shareInfo?.jumpUrl)) {
            return
        }
        // With no cover URL, the rendered layout is sent as bytes. Otherwise imageData is an empty
        // string and the cover is passed through imageUrl.
        var imageData: Any? = null
        if (TextUtils.isEmpty(coverPic)) {
            bitmapLayout?.let {
                imageData = FileUtil.createByteArrayByView(it)
            }
        } else {
            imageData = ""
        }
        // The caption is used for both the title and the description.
        val params = mapOf(
            "path" to shareInfo?.jumpUrl,
            "imageUrl" to coverPic,
            "title" to shareDescription,
            "desc" to shareDescription,
            "imageData" to imageData
        )
        VideoPlugin.shareMiniProgram(params)
        dismiss()
    }

    /**
     * 将字符串转换成Bitmap类型
     *
     * @param content 要生成二维码的字符串
     */
    private fun createQrCodeBitmap(content: String): Bitmap? {
        // 二维码图片较为方正，以宽度为主
        val widthPix = DensityUtils.dp(90f)
        val heightPix = DensityUtils.dp(90f)
        // Encoding problems are caught and null is returned. bind() then hands that null to
        // setImageBitmap.
        try {
            // 配置参数
            val hst = HashMap<EncodeHintType, Any>()

            hst[EncodeHintType.CHARACTER_SET] = "utf-8"
            // 生成二维码
            val matrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE,
                widthPix, heightPix, hst
            )
            // 二维码数组
            val pixels = IntArray(widthPix * heightPix)
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (y in 0 until heightPix) {
                // The pixels are stored in row-major order. With a width of 270, the module at
                // (3,2) lands at index 2*270+3 = 543, which is the layout setPixels expects with
                // stride widthPix.
                for (x in 0 until widthPix) {
                    if (matrix[x, y]) pixels[y * widthPix + x] = -0x1000000 else {
                        pixels[y * widthPix + x] = -0x1
                    }
                }
            }

            // 生成二维码图片的格式
            val bitmap = Bitmap.createBitmap(
                widthPix, heightPix, Bitmap.Config.ARGB_8888
            )
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 初始化布局
     */
    private fun initViews(context: Context, themeResId: Int) {
        // This runs from init, so every view field is filled before bind() or any click can use
        // it.
        setContentView(R.layout.dialog_share_view)
        bitmapLayout = findViewById(R.id.fl_bitmap)
        backgroundView = findViewById(R.id.iv_background)
        superposedLayer = findViewById(R.id.ll_superposed_layer)
        imageView = findViewById(R.id.iv_image)
        description = findViewById(R.id.tv_description)
        codeView = findViewById(R.id.iv_code)
        wechatSessionLayout = findViewById(R.id.ll_wechat_session)
        wechatTimelineLayout = findViewById(R.id.ll_wechat_timelin)
        saveImageLayout = findViewById(R.id.ll_save_image)
        linkLayout = findViewById(R.id.ll_link)
        cancelView = findViewById(R.id.tv_cancel)

        // 微信聊天
        wechatSessionLayout?.setOnClickListener {
            // Both WeChat buttons first open a confirmation dialog. Sharing happens only in
            // onJumpClick; cancelling leaves this sheet open.
            val adJumpDialog = AdJumpDialog(context)
            adJumpDialog.setTitle("微信")
            adJumpDialog.setListener(object : AdJumpDialog.OnAdJumpDialogListener {
                override fun onCancelClick() {

                }

                override fun onJumpClick() {
                    shareMiniProgram()
                }
            })
            adJumpDialog.show()
        }

        // 微信朋友圈
        wechatTimelineLayout?.setOnClickListener {
            val adJumpDialog = AdJumpDialog(context)
            adJumpDialog.setTitle("微信")
            adJumpDialog.setListener(object : AdJumpDialog.OnAdJumpDialogListener {
                override fun onCancelClick() {

                }

                override fun onJumpClick() {
                    shareQrCodeToPlatform(2)
                }
            })
            adJumpDialog.show()
        }

        // 保存图片
        saveImageLayout?.setOnClickListener { saveImageFromClick() }

        // 复制链接
        linkLayout?.setOnClickListener {
            // With no link there is no feedback, and the sheet stays open.
            if (TextUtils.isEmpty(shareInfo?.linkUrl)) {
                return@setOnClickListener
            }
            // This uses the constructor's context parameter captured by the lambda, not the field
            // set through setActivityContext().
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("label", shareInfo?.linkUrl)
            cmb?.setPrimaryClip(clip)
            ToastUtils.showCenterToast(context, "复制成功")
            dismiss()
        }

        // 取消
        cancelView?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * @param coverPic     封面
     * @param description  描述文案
     * @param mShareInfo   二维码分享内容
     */
    fun bind(coverPic: String, description: String, mShareInfo: ShareInfo) {
        // These values are stored so the share, save and copy actions can read them later. Calling
        // bind() again replaces them and reloads the images.
        this.coverPic = coverPic
        this.shareDescription = description
        this.shareInfo = mShareInfo

        this.description?.text = description
        // The QR code is drawn from qrCodeUrl straight away. If encoding fails, the code view is
        // given a null bitmap.
        codeView?.setImageBitmap(createQrCodeBitmap(mShareInfo.qrCodeUrl))

        loadImages()
    }

    /**
     * 设置 window
     */
    private fun setupWindow() {
        // The sheet is pinned to the bottom at full width and its height follows the content. The
        // edited attributes are assigned back so the window applies them.
        window?.setGravity(Gravity.BOTTOM)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        setCancelable(true)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * 保存图片到相册
     *
     * @param checkPermission 为 true 时跳过权限申请
     */
    private fun saveImage(checkPermission: Boolean) {
        // A storage permission request is only made below API 29, only when the permission is
        // missing, and only when the caller has not passed true.
        val requestPermission = Build.VERSION.SDK_INT < 29
        val ret = ContextCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
        if (requestPermission && ret && !checkPermission) {
            // The permission dialog is published through PermissionDialogHolder.instance, so code
            // outside this class can reach it.
            permissionDialog = PermissionDialog(getContext())
            PermissionDialogHolder.instance = permissionDialog
            permissionDialog!!.show()
            // This needs setActivityContext() to have supplied an Activity, because of the cast.
            // If the field is null, the permission dialog is shown but no request is made.
            context?.let {
                ActivityCompat.requestPermissions(
                    it as Activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode
                )
            }
            // This returns without saving or dismissing. Saving happens only on a later call, once
            // the permission is granted or once true is passed.
            return
        }
        // Like the sharing actions, saving requires a QR URL even though the snapshot is taken
        // from the view.
        if (TextUtils.isEmpty(shareInfo?.qrCodeUrl)) {
            return
        }
        var uri: Uri? = null
        bitmapLayout?.let {
            val bitmap = FileUtil.createBitmapByView(it)
            if (bitmap != null) {
                // The current time in milliseconds is used as the image name, so repeated saves
                // get different names unless two happen in the same millisecond.
                uri = ImageUtil.saveToAlbum(
                    getContext(),
                    bitmap,
                    System.currentTimeMillis().toString()
                )
            }
        }
        if (uri == null) {
            ToastUtils.showCenterToast(getContext(), "保存失败")
        } else {
            ToastUtils.showCenterToast(getContext(), "保存成功")
        }
        // The sheet closes whether the save succeeded or failed. A missing bitmapLayout or a
        // failed snapshot is reported as a failure.
        dismiss()
    }

    /**
     * Button taps always go through the permission check.
     */
    private fun saveImageFromClick() {
        saveImage(false)
    }

    /**
     * 设置用于申请权限的 Activity 上下文
     */
    fun setActivityContext(context: Context) {
        // This must be an Activity for the permission request in saveImage() to work.
        this.context = context
    }
}
