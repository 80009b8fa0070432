/*
 * Records one downloaded effect as a Room row; every field has a getter and a setter, and the
 * length is kept in ms rather than in the seconds that MusicDbEntity's duration uses.
 */
package com.sollevik.edit.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded sound effect, looked up by its download url.
 */
@Entity
public class MusicDownEntity {
    /**
     * Null before insert so Room assigns the key; set_id lets a caller give an existing key to
     * address that row in an update or delete.
     */
    @PrimaryKey(autoGenerate = true)
    private Long _id;
    private String downUrl;
    private String savePath;
    private String name;
    private String classes;
    private int time;//ms

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
