/*
 * Holds the float-window view it was constructed with, as the presenter side of that view.
 */
package com.lanlatec.gamedmw.mvp.presenter;

import com.lanlatec.gamedmw.mvp.view.IFloatWindow;

public class FloatWindowPresenter {

    private IFloatWindow iFloatWindow;

    public FloatWindowPresenter(IFloatWindow iFloatWindow) {
        this.iFloatWindow = iFloatWindow;
    }
}
