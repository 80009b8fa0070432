/*
 * A callback contract through which the effect tab fragments report equalizer, style, sound field
 * and environment choices to the presenter.
 */
package com.sollevik.edit.widget.dialog.effect;

import java.util.List;

public interface EffectChangeListener {
    /**
     * 改变均衡
     */
    void eqChange(List<String> eq);

    /**
     * 改变风格
     */
    void styleChange(int index);

    /**
     * 改变声场
     */
    void soundFieldChange(int index);

    /**
     * 改变环境
     */
    void environmentChange(String environment);
}
