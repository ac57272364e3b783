/*
 * Builds an explicit Intent that launches PickerImageActivity, with each setter storing one picker
 * option as an extra under a fixed string key. Setters may be called in any order before the
 * intent is started. Calling one twice overwrites its earlier value, since extras are keyed.
 */
package com.elvevik.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.elvevik.photopicker.activity.PickerImageActivity;
import com.elvevik.photopicker.config.ImageConfig;
import com.elvevik.photopicker.config.SelectMode;

import java.util.ArrayList;

public class PickImageIntent extends Intent {

    public PickImageIntent(Context context) {
        super(context, PickerImageActivity.class);
    }

    /*
     *  图片过滤配置
     *  */
    public void setImageConfig(ImageConfig config) {
        putExtra("image_filter_configuration", config);
    }

    public void setIsShowCamera(boolean isShowCamera) {
        putExtra("show_camera", isShowCamera);
    }

    /**
     * @param selectMode {@link SelectMode}
     */
    public void setSelectModel(SelectMode selectMode) {
        // Stores the value returned by getSelectMode(), not the SelectMode object itself.
        putExtra("select_count_mode", selectMode.getSelectMode());
    }

    public void setSelectedCount(int count) {
        putExtra("max_select_count", count);
    }

    @Deprecated
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra("default_result", paths);
    }


}
