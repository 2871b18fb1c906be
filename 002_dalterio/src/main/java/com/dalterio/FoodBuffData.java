/*
 * An immutable bundle of one food's buff values. FoodBuffManager sums only speed, health and regen
 * from it.
 */
package com.dalterio;

public class FoodBuffData {
    public final double speed;
    public final double health;
    public final double regen;
    public final int durationTicks;
    public final int nauseaTicks;
    public final int hungerPenalty;

    public FoodBuffData(double speed, double health, double regen, int durationTicks) {
        // Foods built this way have no nausea and no hunger penalty, since both are set to 0.
        this(speed, health, regen, durationTicks, 0, 0);
    }

    public FoodBuffData(double speed, double health, double regen,
                        int durationTicks, int nauseaTicks, int hungerPenalty) {
        this.speed = speed;
        this.health = health;
        this.regen = regen;
        this.durationTicks = durationTicks;
        this.nauseaTicks = nauseaTicks;
        this.hungerPenalty = hungerPenalty;
    }
}
