/*
 * Reads the unread voucher count from the app's private preferences file; FloatWindowTest writes
 * to the same file and key to drive the news bar.
 */
package com.lanlatec.gamedmw.util;

import android.content.Context;

public class SpUtil {

    private static final String SP_NAME = "gamedmw";
    private static final String VOUCHER_MESSAGE_NUM = "voucher_message_num";

    // Unread voucher messages, 0 when none was stored.
    public static int getVoucherMessageNum(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(VOUCHER_MESSAGE_NUM, 0);
    }
}
