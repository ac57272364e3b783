package com.elvevik.photopicker.model;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

public class ImageFileModel {
    private String name, path;
    private List<ImageModel> list;
    private ImageModel imageModel;

    public List<ImageModel> getList() {
        return list;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setList(List<ImageModel> list) {
        this.list = list;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Two models are equal when their paths match ignoring case; any other type falls back to
     * identity comparison. A null obj, or a null path on a distinct model, is never equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || path == null) return false;
        try {
            ImageFileModel imageFileModel = (ImageFileModel) obj;
            return path.equalsIgnoreCase(imageFileModel.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
