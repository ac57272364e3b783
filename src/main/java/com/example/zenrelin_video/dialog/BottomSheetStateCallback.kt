package com.example.zenrelin_video.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A sheet swiped down out of sight closes its dialog and is put back to its peek state, so the
 * next show opens it again.
 */
class BottomSheetStateCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val dialog: BottomSheetDialog
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss()
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
