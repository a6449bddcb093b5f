/*
 * Callback that the pip views invoke when drawing a frame throws.
 */
package com.renvomex.pip;

public interface ErrorInViewPip {
    void onError();
}
