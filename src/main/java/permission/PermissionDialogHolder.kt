package permission

/** The shown permission explanation, the same slot as PermissionDialog.dialog. */
object PermissionDialogHolder {
    var instance: PermissionDialog?
        get() = PermissionDialog.dialog
        set(value) {
            PermissionDialog.dialog = value
        }
}
