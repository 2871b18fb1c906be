// Stand-in for the host's API: net.minecraftforge.client.event.ViewportEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    private final Camera camera;

    protected ViewportEvent(Camera camera) { this.camera = camera; }

    public Camera getCamera() { return camera; }

    /** Cancelling makes the renderer use the near/far distances set on the event. */
    public static class RenderFog extends ViewportEvent {
        private float nearPlaneDistance, farPlaneDistance;

        public RenderFog(Camera camera, float near, float far) {
            super(camera);
            this.nearPlaneDistance = near; this.farPlaneDistance = far;
        }

        @Override public boolean isCancelable() { return true; }

        public float getNearPlaneDistance() { return nearPlaneDistance; }

        public void setNearPlaneDistance(float d) { nearPlaneDistance = d; }

        public float getFarPlaneDistance() { return farPlaneDistance; }

        public void setFarPlaneDistance(float d) { farPlaneDistance = d; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, float red, float green, float blue) {
            super(camera);
            this.red = red; this.green = green; this.blue = blue;
        }

        public float getRed() { return red; }

        public void setRed(float v) { red = v; }

        public float getGreen() { return green; }

        public void setGreen(float v) { green = v; }

        public float getBlue() { return blue; }

        public void setBlue(float v) { blue = v; }
    }

    public static class ComputeFov extends ViewportEvent {
        private double fov;
        private final boolean usedConfiguredFov;

        public ComputeFov(Camera camera, double fov, boolean usedConfiguredFov) {
            super(camera);
            this.fov = fov;
            this.usedConfiguredFov = usedConfiguredFov;
        }

        public boolean usedConfiguredFov() { return usedConfiguredFov; }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(Camera camera, float yaw, float pitch, float roll) {
            super(camera);
            this.yaw = yaw; this.pitch = pitch; this.roll = roll;
        }

        public float getYaw() { return yaw; }

        public void setYaw(float v) { yaw = v; }

        public float getPitch() { return pitch; }

        public void setPitch(float v) { pitch = v; }

        public float getRoll() { return roll; }

        public void setRoll(float v) { roll = v; }
    }
}
