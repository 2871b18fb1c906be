// Stand-in for the host's API: net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

public class FoodData {
}
