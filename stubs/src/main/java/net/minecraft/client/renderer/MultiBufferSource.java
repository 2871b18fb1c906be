// Stand-in for the host's API: net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Collects vertices per render type; ending a batch counts them as drawn (nothing is shown). */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Builder> building = new HashMap<>();
        public final Map<RenderType, Integer> drawnVertices = new HashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) { return building.computeIfAbsent(type, t -> new Builder()); }

        public void m_109912_(RenderType type) {
            Builder b = building.remove(type);
            if (b != null) drawnVertices.merge(type, b.vertices.size(), Integer::sum);
        }

        public int totalDrawn() { return drawnVertices.values().stream().mapToInt(Integer::intValue).sum(); }
    }

    class Builder implements VertexConsumer {
        public final List<float[]> vertices = new ArrayList<>();
        private float[] current;

        @Override public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            Vector3f v = matrix.transformPosition(new Vector3f(x, y, z));
            // Only position and colour are kept, with colour opaque white until set; the texture,
            // light and normal data that Minecraft's consumers take are not stored.
            current = new float[]{v.x, v.y, v.z, 255, 255, 255, 255};
            return this;
        }

        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
            if (current != null) { current[3] = r; current[4] = g; current[5] = b; current[6] = a; }
            return this;
        }

        @Override public void m_5752_() {
            if (current != null) vertices.add(current);
            current = null;
        }
    }
}
