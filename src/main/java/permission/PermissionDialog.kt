package permission

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.example.zenrelin_video.R

/**
 * Explains, at the top of the screen, why the storage permission is asked for while the system's
 * permission prompt is up. The shown one is kept in [dialog] (PermissionDialogHolder.instance) so
 * the screen receiving the permission result can dismiss it.
 */
class PermissionDialog(context: Context) : AppCompatDialog(context, R.style.dialog_background) {
    companion object {
        var dialog: PermissionDialog? = null
    }

    init {
        setContentView(R.layout.dialog_permission)
        window?.setGravity(Gravity.TOP)
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(true)
    }
}
