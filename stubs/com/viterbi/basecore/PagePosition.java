/* Stand-in for the unserved ad/splash SDK wrapper com.viterbi.basecore: the tab a page resume is reported for. */
package com.viterbi.basecore;

public enum PagePosition {
    ONE, TWO, THREE, MINE
}
