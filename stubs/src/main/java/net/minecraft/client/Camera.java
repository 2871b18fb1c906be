// Stand-in for the host's API: net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** First-person camera at the entity's eyes, oriented by its yaw and pitch. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    public void setup(Entity entity) {
        // Eyes sit at 0.9 of the box height here; the host uses each entity's own eye height.
        position = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.9, entity.m_20189_());
        setRotation(entity.m_146908_(), entity.m_146909_());
    }

    public void setRotation(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0f);
        new Vector3f(0, 1, 0).rotate(rotation, up);
        new Vector3f(1, 0, 0).rotate(rotation, left);
    }

    public Vec3 m_90583_() { return position; }

    public Vector3f m_252775_() { return left; }

    public Vector3f m_253028_() { return up; }
}
