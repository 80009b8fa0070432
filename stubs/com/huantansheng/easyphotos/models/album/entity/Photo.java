package com.huantansheng.easyphotos.models.album.entity;

/** Stand-in for EasyPhotos' media item (EasyPhotos is not on a registry). */
public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
