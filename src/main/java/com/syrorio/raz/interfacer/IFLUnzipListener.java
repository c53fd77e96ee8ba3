/*
 * Progress callback taking an int, plus success and failure calls that take no arguments.
 */
package com.syrorio.raz.interfacer;

public interface IFLUnzipListener {
    public  void progress(int loadProgress);
    public void success();
    public void failed();

}
