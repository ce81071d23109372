/*
 * Calls the float window accepts: refresh unread news, open two screens.
 */
package com.lanlatec.gamedmw.mvp.view;

public interface IFloatWindow {

    void setIsHasNews();

    void goToAuthenticationActivity();

    void goToEventActivity();
}
