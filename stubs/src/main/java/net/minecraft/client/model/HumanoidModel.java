// Stand-in for the host's API: net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

public class HumanoidModel<T> {
}
