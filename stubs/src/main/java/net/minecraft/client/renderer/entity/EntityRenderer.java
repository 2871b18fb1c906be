// Stand-in for the host's API: net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
