/*
 * Declares two callbacks: one switches the status bar to dark mode and one sets the status-bar
 * color.
 */
package com.elsalio.shop.mvp.view.home;

public interface MainAction {

    void toggleStatusMode(boolean dark);

    void setStatusBarColor(int color);
}
