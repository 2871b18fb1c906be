/*
 * Draws the electric bolts of every active anomaly in the after-particles stage of world
 * rendering. onRenderLevelStage sets up a camera-relative pose and one shared buffer, and asks
 * PsiElectroEffectHandler for the ids and the bolts of each. renderBolt builds a jagged main path
 * with buildJitteredPoints and may add branches and sub-branches off it; renderPolylineQuads turns
 * each path into camera-facing quads through vertex. Every random draw for a bolt comes from one
 * source built from its seed, in a fixed order, so adding or reordering draws changes the shapes
 * made for a given seed. Alpha and width change with the bolt's life fraction.
 */
package com.dalterio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Set;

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

/**
 * Renders the light-blue electric bolts of every active psi-electro anomaly,
 * each with random jagged branches and sub-branches.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class PsiElectroEffectRenderer {

    /**
     * The main bolt has seven segments, which gives eight points. Its interior points move by up
     * to 20% of the bolt's length, scaled by sin(pi t). The half-width is in world units and is
     * scaled later by life and intensity.
     */
    private static final float BOLT_HALF_WIDTH = 0.0125f;
    private static final int BOLT_SEGMENTS = 7;
    private static final double BOLT_JITTER_FRACTION = 0.20;

    private static final int MAX_BRANCHES = 3;
    /**
     * Branches are 55% of the main half-width and have four segments. Each is 30% to 65% as long
     * as the main bolt's straight length.
     */
    private static final float BRANCH_WIDTH_SCALE = 0.55f;
    private static final int BRANCH_SEGMENTS = 4;
    private static final double BRANCH_LEN_FRACTION_MIN = 0.30;
    private static final double BRANCH_LEN_FRACTION_MAX = 0.65;

    /**
     * Sub-branches hang off branches. They are half the branch width, have two segments, and are
     * 30% to 60% as long as their branch.
     */
    private static final int MAX_SUB_BRANCHES = 1;
    private static final float SUB_BRANCH_WIDTH_SCALE = 0.5f;
    private static final int SUB_BRANCH_SEGMENTS = 2;
    private static final double SUB_BRANCH_LEN_FRACTION_MIN = 0.30;
    private static final double SUB_BRANCH_LEN_FRACTION_MAX = 0.60;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only this stage draws, so each bolt is drawn once per frame, over particles, and not at
        // every stage the event fires for.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Set<Integer> anomalyIds = PsiElectroEffectHandler.activeAnomalyIds();
        // Returning before the push keeps push and pop balanced.
        if (anomalyIds.isEmpty()) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();
        // The pose is shifted by minus the camera position, so world coordinates in bolts go
        // straight into vertices. The pop at the end undoes the shift.
        poseStack.m_85836_();
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        MultiBufferSource.BufferSource bufferSource =
                Minecraft.m_91087_().m_91269_().m_110104_();
        // One buffer of one render type is shared by every bolt, branch and sub-branch.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110502_());

        for (int id : anomalyIds) {
            List<PsiElectroEffectHandler.Bolt> bolts =
                    PsiElectroEffectHandler.boltsFor(id);
            for (PsiElectroEffectHandler.Bolt b : bolts) {
                renderBolt(matrix, buffer, b, camPos);
            }
        }

        // This flushes that render type's batch so the bolts are drawn now. The pop then restores
        // the pose stack for later stages.
        bufferSource.m_109912_(RenderType.m_110502_());
        poseStack.m_85849_();
    }

    private static void renderBolt(Matrix4f matrix, VertexConsumer buffer,
                                   PsiElectroEffectHandler.Bolt bolt, Vec3 camPos) {
        RandomSource rand = RandomSource.m_216335_(bolt.seed);

        float life = bolt.lifeFraction();
        // Alpha falls with the square of life. At life 0.5 it is 0.75, so a = 191; at life 0.99, a
        // = 5; at life 0.995, a = 2, and the bolt is skipped.
        float alpha = 1.0f - life * life;
        int a = (int) (alpha * 255);
        if (a <= 2) return;

        float widthFrac = 1.0f - life * 0.4f;
        // Width shrinks linearly to 60% at life 1, and intense bolts are 15% wider. For example,
        // an intense bolt at life 0.5 gets 0.0125 * 0.8 * 1.15 = 0.0115.
        float halfWidth = BOLT_HALF_WIDTH * widthFrac * (bolt.intense ? 1.15f : 1.0f);

        // Light-blue palette
        int coreR = 225, coreG = 238, coreB = 255;
        // The core colour goes on each segment's start vertices and the edge colour on its end
        // vertices. The colour therefore grades along the path, not across its width.
        int edgeR = 200, edgeG = 220, edgeB = 255;

        // Main bolt: jagged path
        Vec3[] points = buildJitteredPoints(bolt.start, bolt.end, rand, BOLT_SEGMENTS, BOLT_JITTER_FRACTION);
        renderPolylineQuads(matrix, buffer, points, halfWidth,
                a, coreR, coreG, coreB, edgeR, edgeG, edgeB, camPos);

        Vec3 mainDir = bolt.end.m_82546_(bolt.start);
        double mainLen = mainDir.m_82553_();
        // Branches need interior points and a main line of real length. A zero-length line yields
        // eight copies of the start point.
        if (mainLen < 0.0001 || points.length <= 2) return;

        int branches = rand.m_188503_(MAX_BRANCHES + 1);
        for (int i = 0; i < branches; i++) {
            // The index is shifted by one past the start point. The clamps below keep both
            // neighbour indices in range.
            int idx = 1 + rand.m_188503_(points.length - 2);
            Vec3 branchStart = points[idx];

            Vec3 forward = points[Math.min(idx + 1, points.length - 1)]
                    .m_82546_(points[Math.max(idx - 1, 0)]);
            double fLen = forward.m_82553_();
            if (fLen < 0.0001) continue;
            forward = forward.m_82490_(1.0 / fLen);

            // World up is the helper axis unless the tangent is nearly vertical, in which case the
            // x axis is used. This keeps the cross product from collapsing.
            Vec3 arbitrary = Math.abs(forward.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
            Vec3 side = forward.m_82537_(arbitrary).m_82541_();

            double branchLen = mainLen *
                    (BRANCH_LEN_FRACTION_MIN + rand.m_188500_() *
                            (BRANCH_LEN_FRACTION_MAX - BRANCH_LEN_FRACTION_MIN));
            // sideAmount spans -1 to 1, so the direction mixes half the tangent with up to one
            // unit sideways. At sideAmount 1 it points about 63 degrees off the tangent.
            double sideAmount = (rand.m_188500_() - 0.5) * 2.0;

            Vec3 branchDir = forward.m_82490_(0.5).m_82549_(side.m_82490_(sideAmount));
            double branchDirLen = branchDir.m_82553_();
            if (branchDirLen < 0.0001) continue;
            branchDir = branchDir.m_82490_(1.0 / branchDirLen);
            Vec3 branchEnd = branchStart.m_82549_(branchDir.m_82490_(branchLen));

            Vec3[] branchPoints = buildJitteredPoints(branchStart, branchEnd, rand,
                    BRANCH_SEGMENTS, BOLT_JITTER_FRACTION);
            // Branches get 60% of the bolt's alpha and sub-branches 40%. With a = 191 that is 114
            // and 76.
            int branchAlpha = (int) (a * 0.60f);
            renderPolylineQuads(matrix, buffer, branchPoints, halfWidth * BRANCH_WIDTH_SCALE,
                    branchAlpha, coreR, coreG, coreB, edgeR, edgeG, edgeB, camPos);

            // Sub-branches need interior branch points. Four branch segments give five points,
            // three of them interior.
            if (branchLen < 0.0001 || branchPoints.length <= 2) continue;

            int subCount = rand.m_188503_(MAX_SUB_BRANCHES + 1);
            for (int j = 0; j < subCount; j++) {
                // This repeats the branch logic, but against the branch path and branch length.
                int subIdx = 1 + rand.m_188503_(branchPoints.length - 2);
                Vec3 subStart = branchPoints[subIdx];
                Vec3 subForward = branchPoints[Math.min(subIdx + 1, branchPoints.length - 1)]
                        .m_82546_(branchPoints[Math.max(subIdx - 1, 0)]);
                double subFLen = subForward.m_82553_();
                if (subFLen < 0.0001) continue;
                subForward = subForward.m_82490_(1.0 / subFLen);

                Vec3 subArbitrary = Math.abs(subForward.f_82480_) < 0.9
                        ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
                Vec3 subSide = subForward.m_82537_(subArbitrary).m_82541_();

                double subLen = branchLen * (SUB_BRANCH_LEN_FRACTION_MIN +
                        rand.m_188500_() * (SUB_BRANCH_LEN_FRACTION_MAX - SUB_BRANCH_LEN_FRACTION_MIN));
                double subSideAmount = (rand.m_188500_() - 0.5) * 2.0;

                Vec3 subDir = subForward.m_82490_(0.5).m_82549_(subSide.m_82490_(subSideAmount));
                double subDirLen = subDir.m_82553_();
                if (subDirLen < 0.0001) continue;
                subDir = subDir.m_82490_(1.0 / subDirLen);
                Vec3 subEnd = subStart.m_82549_(subDir.m_82490_(subLen));

                Vec3[] subPoints = buildJitteredPoints(subStart, subEnd, rand,
                        SUB_BRANCH_SEGMENTS, BOLT_JITTER_FRACTION);
                int subAlpha = (int) (a * 0.40f);
                renderPolylineQuads(matrix, buffer, subPoints,
                        halfWidth * SUB_BRANCH_WIDTH_SCALE,
                        subAlpha, coreR, coreG, coreB, edgeR, edgeG, edgeB, camPos);
            }
        }
    }

    /**
     * Returns segments + 1 points from start to end. The two end points are exact, and the
     * interior ones are displaced in the plane across the line.
     */
    private static Vec3[] buildJitteredPoints(Vec3 start, Vec3 end, RandomSource rand,
                                              int segments, double jitterFraction) {
        Vec3 dir = end.m_82546_(start);
        double len = dir.m_82553_();
        Vec3[] points = new Vec3[segments + 1];

        // A zero-length line returns all points equal to start without drawing from rand, so later
        // draws for the bolt come earlier in the sequence.
        if (len < 0.0001) {
            for (int i = 0; i <= segments; i++) points[i] = start;
            return points;
        }

        Vec3 dirNorm = dir.m_82490_(1.0 / len);
        Vec3 arbitrary = Math.abs(dirNorm.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 perp1 = dirNorm.m_82537_(arbitrary).m_82541_();
        // These are two perpendicular axes that span the plane across the line.
        Vec3 perp2 = dirNorm.m_82537_(perp1).m_82541_();

        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            Vec3 base = start.m_82549_(dir.m_82490_(t));

            if (i == 0 || i == segments) {
                points[i] = base;
                continue;
            }

            // Jitter fades to zero at both ends through sin(pi t). For len 10 and fraction 0.2,
            // the midpoint can move up to 2 units on each axis, and the point at t = 1/7 about
            // 0.87.
            double jitterScale = Math.sin(Math.PI * t) * len * jitterFraction;
            double j1 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;
            double j2 = (rand.m_188500_() - 0.5) * 2.0 * jitterScale;

            points[i] = base.m_82549_(perp1.m_82490_(j1)).m_82549_(perp2.m_82490_(j2));
        }
        return points;
    }

    private static void renderPolylineQuads(Matrix4f matrix, VertexConsumer buffer,
                                            Vec3[] points, float halfWidth, int a,
                                            int r1, int g1, int b1, int r2, int g2, int b2,
                                            Vec3 camPos) {
        // Each segment becomes one four-vertex quad. A segment is skipped when its midpoint sits
        // at the camera, when it has no length, or when it points straight at the camera, since no
        // side vector can be formed then.
        for (int i = 0; i < points.length - 1; i++) {
            Vec3 pa = points[i];
            Vec3 pb = points[i + 1];

            Vec3 mid = pa.m_82549_(pb).m_82490_(0.5);
            Vec3 toCam = camPos.m_82546_(mid);
            double toCamLen = toCam.m_82553_();
            if (toCamLen < 0.0001) continue;
            toCam = toCam.m_82490_(1.0 / toCamLen);

            Vec3 segDir = pb.m_82546_(pa);
            double segLen = segDir.m_82553_();
            if (segLen < 0.0001) continue;
            segDir = segDir.m_82490_(1.0 / segLen);

            // The side vector is perpendicular to both the segment and the line of view, and is
            // scaled to halfWidth. The quad is therefore a ribbon 2 * halfWidth wide, turned
            // toward the viewer.
            Vec3 side = segDir.m_82537_(toCam);
            double sideLen = side.m_82553_();
            if (sideLen < 0.0001) continue;
            side = side.m_82490_(halfWidth / sideLen);

            // The corners are written in order around the quad's edge: start minus, start plus,
            // end plus, end minus.
            vertex(buffer, matrix, pa.m_82546_(side), r1, g1, b1, a);
            vertex(buffer, matrix, pa.m_82549_(side), r1, g1, b1, a);
            vertex(buffer, matrix, pb.m_82549_(side), r2, g2, b2, a);
            vertex(buffer, matrix, pb.m_82546_(side), r2, g2, b2, a);
        }
    }

    /**
     * Each vertex carries only a position run through the matrix and an RGBA colour.
     */
    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Vec3 pos, int r, int g, int b, int a) {
        buffer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_6122_(r, g, b, a)
                .m_5752_();
    }
}
