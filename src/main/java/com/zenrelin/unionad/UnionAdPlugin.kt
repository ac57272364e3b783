package com.zenrelin.unionad

/**
 * What the workers and the debug screen tell Dart, through ZenrelinUnionAdPlugin's channel.
 */
object UnionAdPlugin {

    /** 开屏广告结束: Dart "splashClose" */
    fun onSplashClose() = ZenrelinUnionAdPlugin.notifySplashClose()

    /** 广告反馈入口点击: Dart "showFeedbackDialog" */
    fun onFeedbackClick(data: Map<String, Any?>) = ZenrelinUnionAdPlugin.requestFeedbackDialog(data)

    /** 切换广告服务: Dart "changeEnvironment" */
    fun switchServer(index: Int) = ZenrelinUnionAdPlugin.changeEnvironment(index)
}
