/*
 * Draws the client-side electric effects (arcs, sparks, micro arcs and mega bolts) from the lists
 * held by ZgrlsElectricEffectHandler. The event handler offsets the pose by the negated camera
 * position and opens one vertex consumer for a single render type. It then passes the resulting
 * matrix and consumer to per-effect routines, each of which emits four-vertex camera-facing quads
 * through the shared vertex helper. Jagged paths are rebuilt every frame from each effect's seed,
 * so an effect keeps the same shape from frame to frame, and fading is driven by each effect's
 * lifeFraction. The batch is finished only after every effect has been written.
 */
package com.dalterio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Registered for the dalterio mod on the client distribution only, so these static handlers never
 * run on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ZgrlsElectricEffectRenderer {

    /**
     * Half the ribbon width, in blocks, of ordinary arcs; straight arcs use 0.6 of it and
     * starburst rays 0.7 of it.
     */
    private static final float ARC_HALF_WIDTH = 0.045f;
    /**
     * Half the edge of a spark billboard; it shrinks to 65% of this by the end of the spark's
     * life.
     */
    private static final float SPARK_HALF_SIZE = 0.16f;

    /**
     * Zigzag arcs use 5 segments, so 6 points: two fixed endpoints and four jittered interior
     * points.
     */
    private static final int ARC_SEGMENTS = 5;

    /**
     * Glow billboard half sizes, outermost first; each is paired by index with GLOW_RING_ALPHA, so
     * both arrays must stay the same length and the largest ring is the faintest.
     */
    private static final float[] GLOW_RING_RADII = {2.4f, 1.50f, 0.85f};

    private static final int[] GLOW_RING_ALPHA = {40, 75, 130};

    /**
     * Starburst ray lengths are spread uniformly between this minimum and STARBURST_RAY_MAX.
     */
    private static final double STARBURST_RAY_MIN = 1.4;

    private static final double STARBURST_RAY_MAX = 2.8;

    /**
     * Micro arcs keep this width for their whole life; only their alpha fades.
     */
    private static final float MICRO_ARC_HALF_WIDTH = 0.020f;

    private static final float MEGA_BOLT_HALF_WIDTH = 0.22f;

    /**
     * Ten segments give 11 points, of which the 9 interior ones can serve as branch origins.
     */
    private static final int MEGA_BOLT_SEGMENTS = 10;

    /**
     * Bound for the random draw that sets the branch count, which is one plus that draw.
     */
    private static final int MEGA_BOLT_MAX_BRANCHES = 3;

    private static final float MEGA_BOLT_BRANCH_WIDTH_SCALE = 0.45f;

    private static final int MEGA_BOLT_BRANCH_SEGMENTS = 4;

    /**
     * Mega bolt glow radii, paired by index with MEGA_GLOW_RING_ALPHA and drawn at three points
     * along the bolt.
     */
    private static final float[] MEGA_GLOW_RING_RADII = {9.0f, 5.50f, 3.0f};

    private static final int[] MEGA_GLOW_RING_ALPHA = {35, 70, 120};

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages per frame, so without this check the effects would be
        // drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        List<ZgrlsElectricEffectHandler.Arc> arcs = ZgrlsElectricEffectHandler.arcs;
        List<ZgrlsElectricEffectHandler.Spark> sparks = ZgrlsElectricEffectHandler.sparks;
        List<ZgrlsElectricEffectHandler.MicroArc> microArcs = ZgrlsElectricEffectHandler.microArcs;
        List<ZgrlsElectricEffectHandler.MegaBolt> megaBolts = ZgrlsElectricEffectHandler.megaBolts;
        // An early exit here skips the pose and buffer work entirely on frames with no active
        // effects.
        if (arcs.isEmpty() && sparks.isEmpty() && microArcs.isEmpty() && megaBolts.isEmpty()) return;

        Camera camera = event.getCamera();
        // The camera position serves both to translate the pose and to orient each ribbon segment
        // toward the viewer.
        Vec3 camPos = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // Effect positions stay in world space; this offset in the matrix turns them into
        // camera-relative coordinates.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        // The matrix is read after the translation so that every vertex gets the camera offset.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        MultiBufferSource.BufferSource bufferSource =
                Minecraft.m_91087_().m_91269_().m_110104_();
        // Every effect writes into this one consumer, so all of them share one render type and one
        // batch.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110502_());

        // Each arc's glow is written before its core, so the core quads come later in the buffer.
        for (ZgrlsElectricEffectHandler.Arc arc : arcs) {
            renderArcGlow(matrix, buffer, arc, camera);
            renderArc(matrix, buffer, arc, camPos);
        }

        for (ZgrlsElectricEffectHandler.Spark spark : sparks) {
            renderSpark(matrix, buffer, spark, camera);
        }

        for (ZgrlsElectricEffectHandler.MicroArc micro : microArcs) {
            renderMicroArc(matrix, buffer, micro, camPos);
        }

        for (ZgrlsElectricEffectHandler.MegaBolt bolt : megaBolts) {
            renderMegaBoltGlow(matrix, buffer, bolt, camera);
            renderMegaBolt(matrix, buffer, bolt, camPos);
        }

        // The batch for the same render type is finished here, so the quads are submitted during
        // this stage.
        bufferSource.m_109912_(RenderType.m_110502_());

        // Restores the pose stack opened before the translation, so later rendering does not
        // inherit the camera offset.
        poseStack.m_85849_();
    }

    private static void renderArc(Matrix4f matrix, VertexConsumer buffer,
                                  ZgrlsElectricEffectHandler.Arc arc, Vec3 camPos) {
        // Any kind other than STRAIGHT or STARBURST falls through to the zigzag shape.
        switch (arc.kind) {
            case STRAIGHT:
                renderStraightArc(matrix, buffer, arc, camPos);
                break;
            case STARBURST:
                renderStarburstArc(matrix, buffer, arc, camPos);
                break;
            default:
                renderZigzagArc(matrix, buffer, arc, camPos);
                break;
        }
    }

    private static void renderZigzagArc(Matrix4f matrix, VertexConsumer buffer,
                                        ZgrlsElectricEffectHandler.Arc arc, Vec3 camPos) {
        // A fresh source seeded from the arc replays the same draws every frame, so the zigzag
        // does not flicker.
        RandomSource rand = RandomSource.m_216335_(arc.seed);
        Vec3 start = Vec3.m_82512_(arc.start);
        Vec3 end = Vec3.m_82512_(arc.end);

        Vec3 dir = end.m_82546_(start);
        double len = dir.m_82553_();
        // Guards against a zero-length arc, whose normalisation would divide by zero.
        if (len < 0.0001) return;
        Vec3 dirNorm = dir.m_82490_(1.0 / len);

        // World up is the helper axis unless the arc is nearly vertical (|y| ≥ 0.9), where its
        // cross product with the direction would be close to zero.
        Vec3 arbitrary = Math.abs(dirNorm.f_82480_) < 0.9
                ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 perp1 = dirNorm.m_82537_(arbitrary).m_82541_();
        Vec3 perp2 = dirNorm.m_82537_(perp1).m_82541_();

        Vec3[] points = new Vec3[ZgrlsElectricEffectRenderer.ARC_SEGMENTS + 1];
        for (int i = 0; i <= ZgrlsElectricEffectRenderer.ARC_SEGMENTS; i++) {
            double t = i / (double) ZgrlsElectricEffectRenderer.ARC_SEGMENTS;
            Vec3 base = start.m_82549_(dir.m_82490_(t));
            if (i == 0 || i == ZgrlsElectricEffectRenderer.ARC_SEGMENTS) {
                points[i] = base;
                continue;
            }
            // Jitter peaks at the middle and is zero at the ends; for a 10-block arc, t = 0.5
            // allows ±1.2 blocks and t = 0.2 about ±0.71.
            double jitterScale = Math.sin(Math.PI * t) * len * 0.12;
            double j1 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;
            double j2 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;
            points[i] = base.m_82549_(perp1.m_82490_(j1)).m_82549_(perp2.m_82490_(j2));
        }

        float life = arc.lifeFraction();
        // Fades slowly at first, then quickly; at life 0.5 alpha is 0.75, so a = 191 after
        // truncation.
        float alpha = 1.0f - life * life;
        int a = (int) (alpha * 255);
        // The ribbon narrows linearly to half width at the end of life.
        float widthFrac = 1.0f - life * 0.5f;

        for (int i = 0; i < ZgrlsElectricEffectRenderer.ARC_SEGMENTS; i++) {
            Vec3 pa = points[i], pb = points[i + 1];
            Vec3 mid = pa.m_82549_(pb).m_82490_(0.5);
            Vec3 toCam = camPos.m_82546_(mid);
            double toCamLen = toCam.m_82553_();
            if (toCamLen < 0.0001) continue;
            toCam = toCam.m_82490_(1.0 / toCamLen);

            Vec3 segDir = pb.m_82546_(pa);
            double segLen = segDir.m_82553_();
            if (segLen < 0.0001) continue;
            segDir = segDir.m_82490_(1.0 / segLen);

            // The side vector is perpendicular to both the segment and the line of sight, so the
            // ribbon faces the camera; it is skipped when the segment points straight at the
            // viewer.
            Vec3 side = segDir.m_82537_(toCam);
            double sideLen = side.m_82553_();
            if (sideLen < 0.0001) continue;
            side = side.m_82490_(ZgrlsElectricEffectRenderer.ARC_HALF_WIDTH * widthFrac / sideLen);

            // The start edge uses the first colour and the end edge the second, giving a gradient
            // along each segment.
            vertex(buffer, matrix, pa.m_82546_(side), 235, 245, 255, a);
            vertex(buffer, matrix, pa.m_82549_(side), 235, 245, 255, a);
            vertex(buffer, matrix, pb.m_82549_(side), 210, 230, 255, a);
            vertex(buffer, matrix, pb.m_82546_(side), 210, 230, 255, a);
        }
    }

    private static void renderStraightArc(Matrix4f matrix, VertexConsumer buffer,
                                          ZgrlsElectricEffectHandler.Arc arc, Vec3 camPos) {
        RandomSource rand = RandomSource.m_216335_(arc.seed);
        Vec3 start = Vec3.m_82512_(arc.start);
        Vec3 end = Vec3.m_82512_(arc.end);
        // A squared-distance check rejects coincident endpoints before any points are built.
        if (start.m_82557_(end) < 1.0e-6) return;

        float life = arc.lifeFraction();
        float alpha = 1.0f - life * life;
        int a = (int) (alpha * 255);
        float widthFrac = 1.0f - life * 0.5f;

        // With 2 segments only the midpoint is displaced, by at most 3% of the arc length.
        Vec3[] points = buildJitteredPoints(start, end, rand, 2, 0.030);
        renderPolylineQuads(matrix, buffer, points,
                ZgrlsElectricEffectRenderer.ARC_HALF_WIDTH * 0.6f * widthFrac, a,
                245, 230, 255, 225, 200, 255, camPos);
    }

    /**
     * A starburst uses only arc.start as its centre and ignores arc.end, radiating rays from that
     * point.
     */
    private static void renderStarburstArc(Matrix4f matrix, VertexConsumer buffer,
                                           ZgrlsElectricEffectHandler.Arc arc, Vec3 camPos) {
        RandomSource rand = RandomSource.m_216335_(arc.seed);
        Vec3 center = Vec3.m_82512_(arc.start);

        float life = arc.lifeFraction();
        float alpha = 1.0f - life * life;
        int a = (int) (alpha * 255);
        // Rays thin by only 40% over the arc's life, compared with 50% for zigzag and straight
        // arcs.
        float widthFrac = 1.0f - life * 0.4f;

        // The ray count, directions, lengths and jitter all come from one seeded source, so the
        // whole burst is stable across frames.
        int rays = 3 + rand.m_188503_(3);
        for (int i = 0; i < rays; i++) {

            double angleXZ = rand.m_188500_() * Math.PI * 2.0;
            // The elevation is limited to ±0.3π (±54°), which keeps the rays closer to horizontal.
            double angleY = (rand.m_188500_() - 0.5) * Math.PI * 0.6;
            double rayLen = ZgrlsElectricEffectRenderer.STARBURST_RAY_MIN
                    + rand.m_188500_() * (ZgrlsElectricEffectRenderer.STARBURST_RAY_MAX
                    - ZgrlsElectricEffectRenderer.STARBURST_RAY_MIN);
            double cosY = Math.cos(angleY);
            // Spherical-to-Cartesian conversion; the components always form a unit vector, so
            // rayLen is the true ray length.
            Vec3 dir = new Vec3(
                    Math.cos(angleXZ) * cosY,
                    Math.sin(angleY),
                    Math.sin(angleXZ) * cosY
            );
            Vec3 tip = center.m_82549_(dir.m_82490_(rayLen));

            // Ray jitter is much stronger than on straight arcs, up to 15% of the ray length at
            // its midpoint.
            Vec3[] rayPoints = buildJitteredPoints(center, tip, rand, 2, 0.150);
            renderPolylineQuads(matrix, buffer, rayPoints,
                    ZgrlsElectricEffectRenderer.ARC_HALF_WIDTH * 0.7f * widthFrac, a,
                    255, 235, 200, 255, 200, 140, camPos);
        }
    }

    /**
     * A micro arc is one straight segment with no randomness, fading linearly with life.
     */
    private static void renderMicroArc(Matrix4f matrix, VertexConsumer buffer,
                                       ZgrlsElectricEffectHandler.MicroArc micro, Vec3 camPos) {
        Vec3 start = Vec3.m_82512_(micro.start);
        Vec3 end = Vec3.m_82512_(micro.end);
        if (start.m_82557_(end) < 1.0e-6) return;

        float life = micro.lifeFraction();
        float alpha = 1.0f - life;
        int a = (int) (alpha * 255);
        // Truncation can drop a to zero just before the end of life, for example 0.255 becomes 0,
        // so nothing is drawn then.
        if (a <= 0) return;

        Vec3[] points = {start, end};
        renderPolylineQuads(matrix, buffer, points, ZgrlsElectricEffectRenderer.MICRO_ARC_HALF_WIDTH, a,
                235, 245, 255, 210, 230, 255, camPos);
    }

    private static void renderArcGlow(Matrix4f matrix, VertexConsumer buffer,
                                      ZgrlsElectricEffectHandler.Arc arc, Camera camera) {
        float life = arc.lifeFraction();
        // Uses the same fade curve as the arc core; below 0.02 the glow is skipped, which happens
        // at life above roughly 0.99.
        float flash = 1.0f - (life * life);
        if (flash <= 0.02f) return;

        Vec3 start = Vec3.m_82512_(arc.start);
        Vec3 mid;
        // A starburst glows at its centre, where its rays meet; other kinds glow at the midpoint
        // of start and end.
        if (arc.kind == ZgrlsElectricEffectHandler.Arc.Kind.STARBURST) {
            mid = start;
        } else {
            Vec3 end = Vec3.m_82512_(arc.end);
            mid = start.m_82549_(end).m_82490_(0.5);
        }

        // The camera's own axes become the billboard axes, so every glow quad lies flat toward the
        // viewer.
        Vector3f leftVec = camera.m_252775_();
        Vector3f upVec = camera.m_253028_();
        Vec3 rightAxis = new Vec3(leftVec.x(), leftVec.y(), leftVec.z());
        Vec3 upAxis = new Vec3(upVec.x(), upVec.y(), upVec.z());

        int[] rgb = arcGlowColor(arc.kind);
        int r = rgb[0], g = rgb[1], b = rgb[2];

        for (int i = 0; i < ZgrlsElectricEffectRenderer.GLOW_RING_RADII.length; i++) {
            // Rings grow from 60% to 100% of their radius as flash rises; at flash 0.75 the outer
            // ring has half size 2.16 and alpha 30.
            float size = ZgrlsElectricEffectRenderer.GLOW_RING_RADII[i] * (0.6f + 0.4f * flash);
            int a = (int) (ZgrlsElectricEffectRenderer.GLOW_RING_ALPHA[i] * flash);
            if (a <= 0) continue;
            Vec3 right = rightAxis.m_82490_(size);
            Vec3 up = upAxis.m_82490_(size);
            vertex(buffer, matrix, mid.m_82546_(right).m_82546_(up), r, g, b, a);
            vertex(buffer, matrix, mid.m_82549_(right).m_82546_(up), r, g, b, a);
            vertex(buffer, matrix, mid.m_82549_(right).m_82549_(up), r, g, b, a);
            vertex(buffer, matrix, mid.m_82546_(right).m_82549_(up), r, g, b, a);
        }
    }

    /**
     * In every channel, each kind's glow colour lies between the start and end colours of that
     * kind's core ribbon.
     */
    private static int[] arcGlowColor(ZgrlsElectricEffectHandler.Arc.Kind kind) {
        switch (kind) {
            case STRAIGHT:
                return new int[]{230, 210, 255};
            case STARBURST:
                return new int[]{255, 220, 175};
            default:
                return new int[]{220, 235, 255};
        }
    }

    private static void renderMegaBolt(Matrix4f matrix, VertexConsumer buffer,
                                       ZgrlsElectricEffectHandler.MegaBolt bolt, Vec3 camPos) {
        // Branches use the draws that follow the main path's draws, so changing the main path's
        // draw order changes the branches too.
        RandomSource rand = RandomSource.m_216335_(bolt.seed);
        Vec3 start = Vec3.m_82512_(bolt.start);
        Vec3 end = Vec3.m_82512_(bolt.end);

        double len = end.m_82546_(start).m_82553_();
        if (len < 0.0001) return;

        float alpha = megaBoltAlpha(bolt);
        // This alpha already includes flicker, so the core can briefly drop below the threshold
        // and skip drawing.
        if (alpha <= 0.02f) return;
        int a = (int) (alpha * 255);

        // The bolt narrows to 65% of its width by the end of its life.
        float widthFrac = 1.0f - bolt.lifeFraction() * 0.35f;

        Vec3[] points = buildJitteredPoints(start, end, rand,
                ZgrlsElectricEffectRenderer.MEGA_BOLT_SEGMENTS, 0.10);

        renderPolylineQuads(matrix, buffer, points,
                ZgrlsElectricEffectRenderer.MEGA_BOLT_HALF_WIDTH * widthFrac, a,
                235, 245, 255, 200, 225, 255, camPos);

        int branchCount = 1 + rand.m_188503_(ZgrlsElectricEffectRenderer.MEGA_BOLT_MAX_BRANCHES);
        // The length check keeps the bound of the index draw at one or more; with 11 points it
        // always passes.
        for (int i = 0; i < branchCount && points.length > 2; i++) {
            // Adding one means the branch never starts at the bolt's first point.
            int idx = 1 + rand.m_188503_(points.length - 2);
            Vec3 branchStart = points[idx];
            // Forward is the difference of the two neighbouring points, clamped at the array ends,
            // so it follows the local bend of the bolt.
            Vec3 forward = points[Math.min(idx + 1, points.length - 1)]
                    .m_82546_(points[Math.max(idx - 1, 0)]);
            double fLen = forward.m_82553_();
            if (fLen < 0.0001) continue;
            forward = forward.m_82490_(1.0 / fLen);

            // The same helper-axis rule as the straight arcs keeps the cross product from
            // collapsing on near-vertical bolts.
            Vec3 arbitrary = Math.abs(forward.f_82480_) < 0.9
                    ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
            Vec3 side = forward.m_82537_(arbitrary).m_82541_();

            // Branch length is 15% to 40% of the bolt; a draw of 0.5 on a 10-block bolt gives 2.75
            // blocks.
            double branchLen = len * (0.15 + rand.m_188500_() * 0.25);
            double sideAmount = (rand.m_188500_() - 0.5) * 2.0;
            // Mixes 0.6 of forward with a side offset from −1 to 1, then normalises, so branches
            // lean forward and veer sideways.
            Vec3 branchDir = forward.m_82490_(0.6)
                    .m_82549_(side.m_82490_(sideAmount));
            double branchDirLen = branchDir.m_82553_();
            if (branchDirLen < 0.0001) continue;
            branchDir = branchDir.m_82490_(1.0 / branchDirLen);

            Vec3 branchEnd = branchStart.m_82549_(branchDir.m_82490_(branchLen));
            Vec3[] branchPoints = buildJitteredPoints(branchStart, branchEnd, rand,
                    ZgrlsElectricEffectRenderer.MEGA_BOLT_BRANCH_SEGMENTS, 0.18);
            // Branches are drawn at 65% of the core's alpha and 45% of its width.
            int branchAlpha = (int) (a * 0.65f);
            renderPolylineQuads(matrix, buffer, branchPoints,
                    ZgrlsElectricEffectRenderer.MEGA_BOLT_HALF_WIDTH * widthFrac
                            * ZgrlsElectricEffectRenderer.MEGA_BOLT_BRANCH_WIDTH_SCALE, branchAlpha,
                    225, 238, 255, 200, 220, 255, camPos);
        }
    }

    private static void renderMegaBoltGlow(Matrix4f matrix, VertexConsumer buffer,
                                           ZgrlsElectricEffectHandler.MegaBolt bolt, Camera camera) {
        // Sharing megaBoltAlpha makes the glow flicker in step with the bolt core.
        float flash = megaBoltAlpha(bolt);
        if (flash <= 0.02f) return;

        Vec3 start = Vec3.m_82512_(bolt.start);
        Vec3 end = Vec3.m_82512_(bolt.end);
        Vec3 mid = start.m_82549_(end).m_82490_(0.5);

        Vector3f leftVec = camera.m_252775_();
        Vector3f upVec = camera.m_253028_();
        Vec3 rightAxis = new Vec3(leftVec.x(), leftVec.y(), leftVec.z());
        Vec3 upAxis = new Vec3(upVec.x(), upVec.y(), upVec.z());

        int r = 220, g = 235, b = 255;

        // Glows sit at the start, the middle and the end, each with three rings, so one bolt
        // writes up to nine glow quads.
        Vec3[] glowPoints = {start, mid, end};
        for (Vec3 point : glowPoints) {
            for (int i = 0; i < ZgrlsElectricEffectRenderer.MEGA_GLOW_RING_RADII.length; i++) {
                float size = ZgrlsElectricEffectRenderer.MEGA_GLOW_RING_RADII[i] * (0.6f + 0.4f * flash);
                int a = (int) (ZgrlsElectricEffectRenderer.MEGA_GLOW_RING_ALPHA[i] * flash);
                if (a <= 0) continue;
                Vec3 right = rightAxis.m_82490_(size);
                Vec3 up = upAxis.m_82490_(size);
                vertex(buffer, matrix, point.m_82546_(right).m_82546_(up), r, g, b, a);
                vertex(buffer, matrix, point.m_82549_(right).m_82546_(up), r, g, b, a);
                vertex(buffer, matrix, point.m_82549_(right).m_82549_(up), r, g, b, a);
                vertex(buffer, matrix, point.m_82546_(right).m_82549_(up), r, g, b, a);
            }
        }
    }

    private static float megaBoltAlpha(ZgrlsElectricEffectHandler.MegaBolt bolt) {
        float life = bolt.lifeFraction();
        float fade = 1.0f - (life * life);
        // Flicker ranges from 0.55 to 1.0; the low 8 bits of the seed set its phase, so bolts with
        // different seeds pulse out of step.
        float flicker = 0.55f + 0.45f * (float) Math.abs(
                Math.sin(bolt.age * 2.4 + (bolt.seed & 0xFF) * 0.1));
        // For example, at life 0.5 the fade is 0.75, and with a sine term of 0 the result is
        // 0.4125.
        return fade * flicker;
    }

    /**
     * Builds the same kind of point chain as renderZigzagArc, with the segment count and jitter
     * fraction set by the caller.
     */
    private static Vec3[] buildJitteredPoints(Vec3 start, Vec3 end, RandomSource rand,
                                              int segments, double jitterFraction) {
        Vec3 dir = end.m_82546_(start);
        double len = dir.m_82553_();
        Vec3[] points = new Vec3[segments + 1];

        // When start and end coincide, the method returns segments + 1 copies of start and
        // consumes no random draws; the polyline then skips every one of those zero-length
        // segments.
        if (len < 0.0001) {
            for (int i = 0; i <= segments; i++) points[i] = start;
            return points;
        }

        Vec3 dirNorm = dir.m_82490_(1.0 / len);
        Vec3 arbitrary = Math.abs(dirNorm.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 perp1 = dirNorm.m_82537_(arbitrary).m_82541_();
        Vec3 perp2 = dirNorm.m_82537_(perp1).m_82541_();

        for (int i = 0; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 base = start.m_82549_(dir.m_82490_(t));
            if (i == 0 || i == segments) {
                points[i] = base;
                continue;
            }
            // Jitter moves points only across the line, never along it, so the points stay evenly
            // spaced in t.
            double jitterScale = Math.sin(Math.PI * t) * len * jitterFraction;
            double j1 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;
            double j2 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;
            points[i] = base.m_82549_(perp1.m_82490_(j1)).m_82549_(perp2.m_82490_(j2));
        }
        return points;
    }

    /**
     * Each segment gets its own camera-facing quad that is not joined to its neighbours.
     */
    private static void renderPolylineQuads(Matrix4f matrix, VertexConsumer buffer, Vec3[] points,
                                            float halfWidth, int a,
                                            int r1, int g1, int b1, int r2, int g2, int b2,
                                            Vec3 camPos) {
        for (int i = 0; i < points.length - 1; i++) {
            Vec3 pa = points[i], pb = points[i + 1];
            Vec3 mid = pa.m_82549_(pb).m_82490_(0.5);
            Vec3 toCam = camPos.m_82546_(mid);
            double toCamLen = toCam.m_82553_();
            // Segments are skipped when the camera sits at their midpoint, when they have zero
            // length, or when they point straight at the camera.
            if (toCamLen < 0.0001) continue;
            toCam = toCam.m_82490_(1.0 / toCamLen);

            Vec3 segDir = pb.m_82546_(pa);
            double segLen = segDir.m_82553_();
            if (segLen < 0.0001) continue;
            segDir = segDir.m_82490_(1.0 / segLen);

            Vec3 side = segDir.m_82537_(toCam);
            double sideLen = side.m_82553_();
            if (sideLen < 0.0001) continue;
            // The side vector is scaled to halfWidth, so each quad is 2 × halfWidth wide.
            side = side.m_82490_(halfWidth / sideLen);

            vertex(buffer, matrix, pa.m_82546_(side), r1, g1, b1, a);
            vertex(buffer, matrix, pa.m_82549_(side), r1, g1, b1, a);
            vertex(buffer, matrix, pb.m_82549_(side), r2, g2, b2, a);
            vertex(buffer, matrix, pb.m_82546_(side), r2, g2, b2, a);
        }
    }

    private static void renderSpark(Matrix4f matrix, VertexConsumer buffer,
                                    ZgrlsElectricEffectHandler.Spark spark, Camera camera) {
        // A spark fades linearly and shrinks to 65% of its size, with its centre at the spark's x,
        // y and z.
        float life = spark.lifeFraction();
        float alpha = 1.0f - life;
        float size = ZgrlsElectricEffectRenderer.SPARK_HALF_SIZE * (1.0f - life * 0.35f);

        Vector3f leftVec = camera.m_252775_();
        Vector3f upVec = camera.m_253028_();
        Vec3 right = new Vec3(leftVec.x(), leftVec.y(), leftVec.z()).m_82490_(size);
        Vec3 up = new Vec3(upVec.x(), upVec.y(), upVec.z()).m_82490_(size);

        Vec3 center = new Vec3(spark.x, spark.y, spark.z);
        int a = (int) (alpha * 255);

        int r = 255, g = 205, b = 120;

        vertex(buffer, matrix, center.m_82546_(right).m_82546_(up), r, g, b, a);
        vertex(buffer, matrix, center.m_82549_(right).m_82546_(up), r, g, b, a);
        vertex(buffer, matrix, center.m_82549_(right).m_82549_(up), r, g, b, a);
        vertex(buffer, matrix, center.m_82546_(right).m_82549_(up), r, g, b, a);
    }

    /**
     * Every quad corner passes through here: the position is narrowed to float and transformed by
     * the camera-offset matrix, then tagged with an RGBA colour in the 0 to 255 range.
     */
    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Vec3 pos,
                               int r, int g, int b, int a) {
        buffer.m_252986_(matrix,
                        (float) pos.f_82479_,
                        (float) pos.f_82480_,
                        (float) pos.f_82481_)
                .m_6122_(r, g, b, a)
                .m_5752_();
    }
}
