/*
 * Recording callbacks: a percentage while frames are captured, then the finished file.
 */
package com.renvomex.pip;

import java.io.File;

public interface Interfaceclass {

   void onframecapture(File file);
    void onframecapture(int value);
}
