/*
 * Ties a scan RemoteView to an activity's or fragment's lifecycle: a public onCreate overload
 * registers the manager as an observer and creates the view, and from then on each start, resume,
 * pause, stop and destroy event of that lifecycle is forwarded to the view. With a null view,
 * every forward does nothing.
 */
package com.zenrelin.scan.zenrelin_scan

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.huawei.hms.hmsscankit.RemoteView

class RemoteViewManager(private val remoteView: RemoteView?) : DefaultLifecycleObserver {
    fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
        val lifecycle = activity.lifecycle
        onCreate(lifecycle, savedInstanceState)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        remoteView?.onDestroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        remoteView?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        remoteView?.onResume()
    }

    override fun onStart(owner: LifecycleOwner) {
        remoteView?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        remoteView?.onStop()
    }

    fun onCreate(fragment: Fragment, savedInstanceState: Bundle?) {
        val lifecycle = fragment.lifecycle
        onCreate(lifecycle, savedInstanceState)
    }

    /**
     * Both public overloads lead here. Lifecycle events carry no Bundle, so the create step is not
     * forwarded through the observer; the saved state is handed to the view directly instead.
     */
    private fun onCreate(lifecycle: Lifecycle, savedInstanceState: Bundle?) {
        lifecycle.addObserver(this)
        remoteView?.onCreate(savedInstanceState)
    }
}
