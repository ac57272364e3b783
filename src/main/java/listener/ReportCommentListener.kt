package listener

/** Reply of VideoPlugin.requestReportComment: whether the report was taken. */
interface ReportCommentListener {
    fun onResult(res: Boolean)
}
