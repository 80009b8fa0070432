package com.viterbi.common.base;

/**
 * Base of every presenter. release() is called when the screen that created the presenter is
 * destroyed; presenters that hold nothing need not override it.
 */
public interface BasePresenter {
    default void release() {
    }
}
