/*
 * Builds an explicit Intent for PreViewImageActivity, storing the photo paths, the starting index
 * and the delete-menu flag as extras.
 */
package com.elvevik.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.elvevik.photopicker.activity.PreViewImageActivity;

import java.util.ArrayList;

public class PreViewImageIntent extends Intent {
    public PreViewImageIntent(Context context) {
        super(context, PreViewImageActivity.class);
    }

    public void setCurrentItem(int currentItem) {
        // The index is stored as given; nothing here checks it against the path list's size.
        putExtra("extra_current_item", currentItem);
    }

    public void setPhotoPaths(ArrayList<String> photoPaths) {
        putStringArrayListExtra("extra_photos", photoPaths);
    }


    public void setIsShowDeleteMenu(boolean isShowDeleteMenu) {
        putExtra("extra_is_show_delete", isShowDeleteMenu);
    }

}
