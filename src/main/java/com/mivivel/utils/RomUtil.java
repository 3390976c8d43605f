/*
 * Asks the utility library whether the device runs an Oppo ROM.
 */
package com.mivivel.utils;

import com.blankj.utilcode.util.RomUtils;

public class RomUtil {
    public static boolean isOppo() {
        return RomUtils.isOppo();
    }
}
