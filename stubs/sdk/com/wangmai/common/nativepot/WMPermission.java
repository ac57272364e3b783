// Stand-in for the Wangmai ads SDK: WMPermission, one permission a download ad's app asks for.
package com.wangmai.common.nativepot;

public class WMPermission {
    private final String title;
    private final String permissionValue;

    WMPermission(String title, String permissionValue) {
        this.title = title;
        this.permissionValue = permissionValue;
    }

    public String getTitle() {
        return title;
    }

    public String getPermissionValue() {
        return permissionValue;
    }
}
