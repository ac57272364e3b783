package com.elvevik.photopicker.config;

/**
 * How many images the picker returns: one (the first tap returns it) or several (up to the
 * "max_select_count" extra, returned by the done button).
 */
public enum SelectMode {
    SINGLE(0),
    MULTI(1);

    private final int selectMode;

    SelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /** The value PickImageIntent stores under "select_count_mode". */
    public int getSelectMode() {
        return selectMode;
    }
}
