/*
 * Keeps the latest currency balance set by CurrencySyncPacket in a volatile field that any thread
 * can read.
 */
package com.dalterio;

public class ClientCurrencyData {

    private static volatile long balance = 0;

    public static void set(long value) {
        balance = value;
    }

    public static long get() {
        return balance;
    }
}
