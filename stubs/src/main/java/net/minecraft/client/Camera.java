// Stand-in for the host's API: net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
}
