package com.viterbi.common;

/**
 * Binding variable ids of this module's layouts, numbered as in the app's merged ids (the edit
 * module's BR gives onClickListener the same 2).
 */
public class BR {
  public static final int _all = 0;

  public static final int onClickListener = 2;
}
