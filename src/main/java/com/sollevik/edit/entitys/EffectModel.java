package com.sollevik.edit.entitys;

/**
 * An effect choice: view type 0 shows the icon and the name, any other type a text chip.
 */
public class EffectModel {
    private String name;
    private int resId;
    private int viewType;

    public EffectModel(String name) {
        this.name = name;
    }

    public EffectModel(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public EffectModel setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
