/*
 * Room row holding one title, which SongDao matches by substring or by prefix.
 */
package com.sollevik.edit.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class SongEntity {
    /**
     * Left null, Room assigns the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long _id;
    private String title;

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
