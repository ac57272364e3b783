/*
 * Runs a full-screen camera scanner that restricts decoding to a square centred on the screen and
 * sends each new decoded string to ZenrelinScanPlugin.instance as a map with "uri" and
 * "isFromScan" set to true. onCreate runs the steps in order: window setup, then layout, then the
 * intent extras (initData), then the RemoteView and its lifecycle manager (initView), then the
 * click handlers (initListener). The photo button first checks the storage permission, then opens
 * a single-image picker, and hands the chosen path to ScanPhotoUtils for decoding. The companion
 * keeps the live instance in mContext so plugin-side code can close this screen or show a dialog
 * on it.
 */
package com.zenrelin.scan.zenrelin_scan

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScanBase
import com.elvevik.photopicker.config.SelectMode
import com.elvevik.photopicker.intent.PickImageIntent
import java.io.FileNotFoundException

class ScanActivity : AppCompatActivity(){

    private val frameLayout:FrameLayout by lazy { findViewById(R.id.rim) }
    private val ivClose:ImageView by lazy { findViewById(R.id.iv_close) }
    private val llHint:LinearLayout by lazy { findViewById(R.id.ll_hint) }
    private val llLight:LinearLayout by lazy { findViewById(R.id.ll_light) }
    private val ivLight:ImageView by lazy { findViewById(R.id.iv_light)}
    private val tvLight:TextView by lazy { findViewById(R.id.tv_light) }
    private val llScanPhoto:LinearLayout by lazy { findViewById(R.id.ll_scan_photo) }
    /**
     * Starts as true and is replaced from the "isScanPhoto" intent extra, whose default is also
     * true, so the photo button shows unless the caller passes false.
     */
    private var isScanPhoto = true

    /**
     * Lazy, so it captures remoteView when first read; that read happens in initView after
     * remoteView is built, and reading it earlier would bind the manager to null.
     */
    private val remoteViewManager: RemoteViewManager by lazy { RemoteViewManager(remoteView) }

    /**
     * The last string forwarded to the plugin, kept so the continuous camera callback doesn't
     * resend the same code; an empty string means the next scan is accepted.
     */
    var originalValue: String? = null
    private var remoteView: RemoteView? = null

    companion object{

        /**
         * Given in dp; initView multiplies it by the screen density to get pixels.
         */
        const val SCAN_FRAME_SIZE = 300
        const val REQUEST_CODE_PICK_IMAGE = 1000
        /**
         * Request code for the READ_EXTERNAL_STORAGE request; onRequestPermissionsResult matches
         * on it.
         */
        const val WRITE_PERMISSION = 1001
        /**
         * Static pointer to the current screen, set in onCreate and cleared in onDestroy, so the
         * companion functions reach it without holding a reference.
         */
        var mContext: ScanActivity? = null

        /**
         * Does nothing when no scan screen is alive.
         */
        fun finish() {
            mContext?.finish()
        }

        /**
         * Needs a live scan screen as the dialog's context and is silently skipped without one;
         * the positive button calls setCallBack on a new ZenrelinScanPlugin before dismissing.
         */
        fun showAlertDialog(title: String,content: String) {
            if (mContext != null) {
                AlertDialog.Builder(mContext!!)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton("确定") { di, _ ->
                            ZenrelinScanPlugin().setCallBack()
                            di.dismiss()
                        }
                        .create()
                        .show()
            }
        }
    }

    private fun initData(){
        // Read after setContentView, because the lazy view lookups need the inflated layout.
        isScanPhoto = intent.getBooleanExtra("isScanPhoto",true)
        if(isScanPhoto){
            llScanPhoto.visibility = View.VISIBLE
        }else{
            llScanPhoto.visibility = View.GONE
        }
    }

    private fun initListener(){
        ivClose.setOnClickListener {
                finish()
        }
        llLight.setOnClickListener {
            // Toggles the torch first, then reads lightStatus, so the icon and label show the
            // state after the switch.
            remoteView?.switchLight()
            if(remoteView?.lightStatus == true){
                ivLight.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.light_close,null))
                tvLight.text = "轻触关闭"
            }else{
                ivLight.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.light_open,null))
                tvLight.text = "轻触点亮"
            }
        }
        llScanPhoto.setOnClickListener {
            requestWritePermission()
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        val dm = resources.displayMetrics
        val density = dm.density
        // Get screen width (in pixels)
        val width = dm.widthPixels
        // Get screen height (in pixels)
        val height = dm.heightPixels
        // Worked example: at density 3 on a 1080x2340 screen, the half-size is 300*3/2 = 450,
        // giving left 90, right 990, top 720 and bottom 1620.
        val scanFrameSize = SCAN_FRAME_SIZE

        // Set the scanning area, centered on the screen.
        val rect = Rect()
        rect.left = (width / 2 - scanFrameSize * density / 2).toInt()
        rect.right = (width / 2 + scanFrameSize * density / 2).toInt()
        rect.top = (height / 2 - scanFrameSize * density / 2).toInt()
        rect.bottom = (height / 2 + scanFrameSize * density / 2).toInt()
        // Initialize the RemoteView instance and set parameters.
        remoteView=RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE, 8191).build()
        // The callback fires repeatedly while a code stays in view; only results whose first entry
        // has a non-empty value are considered.
        remoteView?.setOnResultCallback { result ->
            // Processing the call back method after the result is successfully obtained.
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                // Forwards a value only when it differs from the last one sent. For example,
                // scanning "A" twice sends once, until the plugin's callback resets originalValue
                // to "".
                if(originalValue == null || !originalValue!!.equals(result[0].getOriginalValue(), ignoreCase = false)){
                    originalValue = result[0].getOriginalValue()
                    val returnDataMap = mapOf("uri" to result[0].getOriginalValue(),"isFromScan" to true)
                    //设置扫码结果给插件
                    ZenrelinScanPlugin.instance.parseQrCodeString(returnDataMap
                        ,object :CallBack {
                            override fun call(success: Boolean) {
                                // Clearing rather than nulling re-arms scanning, so the same code
                                // can be sent again after the plugin answers.
                                originalValue = ""
                            }
                        })
                }

            }
        }
        // Load remoteview lifecycle management.
        remoteViewManager.onCreate(this, savedInstanceState)
        // Add the scan view to the container.
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Added with MATCH_PARENT so the camera preview fills the container; decoding is still
        // limited to the rect built above.
        frameLayout.addView(remoteView, layoutParams)

        //设置提示语位置
        val hintParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Places the hint a little above 60% of the screen height. For example, on a 2340 px
        // screen, 2340*0.6 - 30 = 1374 px.
        hintParams.topMargin = ((height * 0.6) - 30).toInt()
        llHint.layoutParams = hintParams
    }

    /**
     * 打开相册选择图片
     */
    private fun onPickImage() {
        // Uses the static mContext, which onCreate has already set by the time the button can be
        // tapped.
        val intent = PickImageIntent(mContext)
        intent.setSelectModel(SelectMode.SINGLE)
        intent.setIsShowCamera(false)
        startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE)
    }

    //读取相册权限
    private fun requestWritePermission(){
        // Below Android M, permissions are granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //调用requestPermissions实例化权限回调接口。参数：Activity、String[]、int
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    WRITE_PERMISSION
                )
            } else {
                onPickImage()
            }
        }else{
            onPickImage()
        }
    }

    private fun setStatusBarTransparent(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Replaces the top system inset with 0 and keeps the other three, so content draws
            // under the now-transparent status bar.
            decorView.setOnApplyWindowInsetsListener { view, insets ->
                val defaultInsets = view.onApplyWindowInsets(insets)
                defaultInsets.replaceSystemWindowInsets(defaultInsets.systemWindowInsetLeft,0,defaultInsets.systemWindowInsetRight,defaultInsets.systemWindowInsetBottom)
            }
            ViewCompat.requestApplyInsets(decorView)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker cancellations, other request codes and empty results fall through without any
        // message.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The picker returns its selection as a list of paths under this key; only the
                    // first is used because SINGLE mode was requested.
                    val list = data.getStringArrayListExtra("pathList_result")
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    if (!TextUtils.isEmpty(list[0])) {
                        // If the image can't be opened or decoded, the method returns without
                        // decoding or showing anything.
                        val bitmap: Bitmap =
                            ScanPhotoUtils.decodeStream(this, list[0]) ?: return
                        ScanPhotoUtils.decodeWithBitmap(this, bitmap)
                    }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Done before super.onCreate and setContentView so the window flags and inset listener are
        // in place before the first layout.
        setStatusBarTransparent()
        super.onCreate(savedInstanceState)
        // Set before the views are built, because onPickImage and the companion functions depend
        // on it.
        mContext = this
        originalValue = ""
        setContentView(R.layout.activity_scan)
        initData()
        initView(savedInstanceState)
        initListener()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPickImage()
            } else {
                Toast.makeText(this, "您没有获得权限，此功能不能正常使用", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        // Clears the pointer only if it still refers to this instance, since a newer scan screen
        // may already have replaced it.
        if (mContext === this) {
            mContext = null
        }
        super.onDestroy()
    }
}
