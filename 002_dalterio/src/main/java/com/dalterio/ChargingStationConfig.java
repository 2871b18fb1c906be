package com.dalterio;

/**
 * Простой config зарядной станции.
 */
public class ChargingStationConfig {

    /** Максимальная энергия станции FE */
    public static final long MAX_ENERGY = 50000L;

    /**
     * Сколько FE передавать в детектор каждый серверный тик.
     * При 20 TPS: 10 FE/tick = 200 FE/сек.
     */
    public static final int CHARGE_RATE_PER_TICK = 10;

}
