/*
 * Holds one process-wide instance, created when the class loads; the activities and FloatWindow
 * pass the person-window status between them through it, and it also holds the user's flags. The
 * status starts at 0.
 */
package com.lanlatec.gamedmw.bean;

public class ObjectManger {

    private static final ObjectManger instance = new ObjectManger();

    // 0: the button belongs on screen; 1: the person window is open; 2: it closed and the
    // overlay should come back.
    private int pwStatus;
    private final PbUserInfo pbUserInfo = new PbUserInfo();

    public static ObjectManger getInstance() {
        return instance;
    }

    public int getPwStatus() {
        return pwStatus;
    }

    public void setPwStatus(int pwStatus) {
        this.pwStatus = pwStatus;
    }

    public PbUserInfo getPbUserInfo() {
        return pbUserInfo;
    }
}
