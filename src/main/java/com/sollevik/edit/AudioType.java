/*
 * Integer codes for an audio track type: none, human voice, accompaniment.
 */
package com.sollevik.edit;

public class AudioType {
    public final static int NONE = 0;
    public final static int HUMAN_VOICE  = 1;
    public final static int ACCOMPANIMENT = 2;
}
