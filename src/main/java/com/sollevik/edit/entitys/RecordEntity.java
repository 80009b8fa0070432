package com.sollevik.edit.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved result: type is "type_audio" for every row, function names the job that made it
 * (type_establish, type_cropping, ...). Renaming re-inserts the same _id with REPLACE.
 */
@Entity
public class RecordEntity {
    @PrimaryKey(autoGenerate = true)
    private Long _id;
    private String type;
    private String function;
    private long createTime;
    private String path;
    private String name;
    private String duration;//formatted, shown as is

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
