package com.elvevik.photopicker.model;

/**
 * One image of the device's media store, as the picker lists it.
 */
public class ImageModel {
    private String path, name;
    private long time;

    public ImageModel(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** Date added, in seconds. */
    public long getTime() {
        return time;
    }
}
