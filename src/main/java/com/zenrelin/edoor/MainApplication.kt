/*
 * Keeps the Application instance in a companion field set in onCreate, then runs SDK
 * pre-initialisation followed by initialisation; every static accessor throws if read before
 * onCreate has run.
 */
package com.zenrelin.edoor

import android.app.Application
import android.content.Context
import com.zenrelin.edoor.manager.SdkInitManager
import io.flutter.app.FlutterApplication

class MainApplication : AppContext() {

    companion object {
        private var context: Application? = null

        /**
         * 获取Application
         */
        fun getApplication(): Application {
            return context!!
        }

        /**
         * 上下文
         *
         * @return 上下文
         */
        fun getApplicationContext(): Context {
            return context!!
        }

        val applicationContext: Context
            @JvmName("applicationContext") get() = context!!
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        SdkInitManager.preInitSdk(this)
        SdkInitManager.initSdk(this)
    }

}
