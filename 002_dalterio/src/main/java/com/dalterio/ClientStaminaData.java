/*
 * Keeps the latest stamina value and lock flag in volatile fields; stamina reads 100 and the flag
 * reads false until set is first called.
 */
package com.dalterio;

public class ClientStaminaData {

    private static volatile float stamina = 100.0f;
    private static volatile boolean locked = false;

    public static void set(float value, boolean lockedValue) {
        stamina = value;
        locked = lockedValue;
    }

    public static float get() {
        return stamina;
    }

    public static boolean isLocked() {
        return locked;
    }
}
