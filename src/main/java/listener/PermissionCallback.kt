package listener

/** Set on BottomReviewView through setPermissionCb; nothing in the feed calls it yet. */
interface PermissionCallback
