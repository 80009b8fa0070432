/* Stand-in for EasyPhotos (not served by any registry). */
package com.huantansheng.easyphotos;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyPhotos' album (EasyPhotos is not on a registry). There is no album screen:
 * start() answers at once with the newest items of the asked kind in MediaStore that meet the
 * limits, or onCancel() when none does.
 */
public class EasyPhotos {

    /**
     * In this stub isShowCamera, useWidth and engine are ignored and no Activity or Fragment is
     * needed, unlike EasyPhotos, which opens its own album screen for the user to pick from.
     */
    public static AlbumBuilder createAlbum(Context context, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder(context);
    }

    public static class AlbumBuilder {
        private final Context context;
        private int count = 1;
        private boolean video;
        private boolean onlyVideo;
        private long minSecond;
        private long maxSecond = Integer.MAX_VALUE;

        AlbumBuilder(Context context) {
            this.context = context;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** Videos are offered besides images. */
        public AlbumBuilder setVideo(boolean video) {
            this.video = video;
            return this;
        }

        public AlbumBuilder onlyVideo() {
            onlyVideo = true;
            return this;
        }

        public AlbumBuilder setVideoMaxSecond(int maxSecond) {
            this.maxSecond = maxSecond;
            return this;
        }

        public AlbumBuilder setVideoMinSecond(int minSecond) {
            this.minSecond = minSecond;
            return this;
        }

        public void start(SelectCallback callback) {
            String type = MediaStore.Files.FileColumns.MEDIA_TYPE;
            String selection = "(" + type + "=? AND " + MediaStore.MediaColumns.DURATION + " BETWEEN ? AND ?)";
            List<String> args = new ArrayList<>();
            if (video || onlyVideo) {
                args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
                args.add(String.valueOf(minSecond * 1000));
                args.add(String.valueOf(maxSecond * 1000));
            }
            if (!onlyVideo) {
                selection = (args.isEmpty() ? "" : selection + " OR ") + type + "=?";
                args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            }
            ArrayList<Photo> photos = new ArrayList<>();
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args.toArray(new String[0]),
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (cursor != null && photos.size() < count && cursor.moveToNext()) {
                    photos.add(new Photo(cursor.getString(0)));
                }
            }
            if (photos.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onResult(photos, false);
            }
        }
    }
}
