package com.mellarix.learn.ui.views;

/**
 * A view drawn in a color given at run time, such as the instance's main color.
 */
public interface Colorizable {

    void colorize(int color);
}
