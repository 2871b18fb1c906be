/*
 * Registers the /dalterio command tree and implements its handlers. locate scans chunks around the
 * caller for a marker block inside a given biome; rift and protocluster find the closest matching
 * entity in a box or spawn one at the caller. Feature targets live in two static LinkedHashMaps
 * filled once in the static block. The arch group is a subset of the full table, so each member
 * can also be located by its own key. Every reply that carries a position appends clickable
 * coordinates that put a /tp command into the chat box.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalousRiftEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
import com.dalterio.anomaly.ProtoArtifactClusterAnomalyEntity;
import com.dalterio.anomaly.PsiRiftAnomalyEntity;
import com.dalterio.anomaly.ThermoRiftAnomalyEntity;
import com.dalterio.biome.ModBiomes;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class DalteRioCommands {

    /**
     * One locatable feature: the biome a chunk must belong to, a marker block, and a vertical
     * window around each column's surface where the marker is looked for.
     */
    private static class Target {
        final ResourceKey<Biome> biome;
        final Block marker;       // the visible block typical of this kind of feature
        final int minOffset;      // relative to WORLD_SURFACE_WG
        /**
         * Inclusive upper bound, since the scan runs dy from minOffset to maxOffset. For example,
         * thermo_ruin (-8 to -1) checks 8 heights per column, and a window with min above max
         * checks none.
         */
        final int maxOffset;

        Target(ResourceKey<Biome> biome, Block marker, int minOffset, int maxOffset) {
            this.biome = biome;
            this.marker = marker;
            this.minOffset = minOffset;
            this.maxOffset = maxOffset;
        }
    }

    /**
     * Insertion order is kept, so tab suggestions, the unknown-feature error list and the order in
     * which searchGroup tries members all follow the order of the static block below.
     */
    private static final Map<String, Target> TARGETS = new LinkedHashMap<>();
    /** Special group: all architectural anomalies. In each chunk, a member is considered only
     * when the chunk's biome is its own. */
    private static final Map<String, Target> ARCH_ANOMALIES = new LinkedHashMap<>();
    /**
     * A pseudo-feature key that is never stored in TARGETS. locate tests for it first and hands
     * the whole ARCH_ANOMALIES group to searchGroup.
     */
    private static final String ARCH_ANOMALY_KEY = "arch_anomaly";

    /**
     * The lambdas defer the ModEntities lookups until spawnRift calls get(), so filling this map
     * in the static initializer reads no registry object.
     */
    private static final Map<String, Supplier<EntityType<? extends AnomalousRiftEntity>>> RIFT_TYPES = new LinkedHashMap<>();

    static {
        // These keys are also the names riftTypeName returns, so a found rift is reported under
        // the same word that spawns it.
        RIFT_TYPES.put("psi", () -> ModEntities.PSI_RIFT_ANOMALY.get());
        RIFT_TYPES.put("thermo", () -> ModEntities.THERMO_RIFT_ANOMALY.get());
        RIFT_TYPES.put("bio", () -> ModEntities.BIO_RIFT_ANOMALY.get());

        // Thermo zone. Offsets are relative to WORLD_SURFACE_WG.
        TARGETS.put("thermo_ruin", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50353_, -8, -1));
        // Each window is counted from the column's WORLD_SURFACE_WG height; a negative range looks
        // below that surface and a positive one above it.
        TARGETS.put("thermo_crater", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50136_, -16, -1));
        TARGETS.put("thermo_ember_tree", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50723_, -6, -1));

        // Psi zone: structure targets and arch anomalies.
        TARGETS.put("psi_obelisk", new Target(ModBiomes.PSI_ZONE, Blocks.f_50453_, 0, 14));
        // The widest window in the table. 25 to 62 is 38 heights, so a chunk in this biome costs
        // up to 256 × 38 = 9728 block reads when no marker is there.
        TARGETS.put("psi_watchtower", new Target(ModBiomes.PSI_ZONE, Blocks.f_50386_, 25, 62));
        TARGETS.put("psi_monolith_circle", new Target(ModBiomes.PSI_ZONE, Blocks.f_50723_, 0, 3));
        TARGETS.put("psi_crystal_gate", new Target(ModBiomes.PSI_ZONE, Blocks.f_152494_, -1, 4));
        // Arch anomalies go through putArchAnomaly, which puts them in both maps. So
        // psi_ruined_lab is found by its own key and also as a member of arch_anomaly.
        putArchAnomaly("psi_ruined_lab", new Target(ModBiomes.PSI_ZONE, Blocks.f_152598_, -10, -4));
        putArchAnomaly("psi_crater_basin", new Target(ModBiomes.PSI_ZONE, Blocks.f_152600_, -14, -6));

        // Thermo zone: arch anomalies
        putArchAnomaly("thermo_rift_crater", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50721_, -16, -8));
        putArchAnomaly("thermo_factory_ruins", new Target(ModBiomes.THERMO_ZONE, Blocks.f_152599_, -5, -1));

        // Bio zone: arch anomalies
        putArchAnomaly("bio_chasm", new Target(ModBiomes.BIO_ZONE, Blocks.f_220859_, -20, -3));
        putArchAnomaly("bio_mold_grotto", new Target(ModBiomes.BIO_ZONE, Blocks.f_220857_, -14, -6));
    }

    /**
     * The same Target object is shared by both maps.
     */
    private static void putArchAnomaly(String key, Target target) {
        TARGETS.put(key, target);
        ARCH_ANOMALIES.put(key, target);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Copies the key set into a new list because the map's keySet view does not accept add.
        // The arch_anomaly key is appended last.
        SuggestionProvider<CommandSourceStack> suggestFeatures = (ctx, builder) -> {
            List<String> options = new ArrayList<>(TARGETS.keySet());
            options.add(ARCH_ANOMALY_KEY);
            return SharedSuggestionProvider.m_82970_(options, builder);
        };
        // Rift suggestions come straight from the RIFT_TYPES keys, so one new map entry is enough
        // for a type to be both suggested and spawnable.
        SuggestionProvider<CommandSourceStack> suggestRiftTypes = (ctx, builder) ->
                SharedSuggestionProvider.m_82970_(RIFT_TYPES.keySet(), builder);

        // The locate, rift and protocluster subtrees require permission level 2; a source without
        // it does not see them.
        event.getDispatcher().register(
                Commands.m_82127_("dalterio")

                        .then(Commands.m_82127_("locate")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("feature",
                                                StringArgumentType.word())
                                        .suggests(suggestFeatures)

                                        // /dalterio locate psi_obelisk
                                        .executes(ctx -> locate(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "feature"),
                                                200))

                                        // /dalterio locate psi_obelisk 400
                                        .then(Commands.m_82129_("radius_chunks",
                                                        IntegerArgumentType.integer(8, 600))
                                                .executes(ctx -> locate(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "feature"),
                                                        IntegerArgumentType.getInteger(ctx, "radius_chunks"))))))

                        .then(Commands.m_82127_("rift")
                                .requires(source -> source.m_6761_(2))

                                .then(Commands.m_82127_("find")

                                        // /dalterio rift find
                                        .executes(ctx -> findRift(ctx.getSource(), 256))

                                        // /dalterio rift find 1000
                                        .then(Commands.m_82129_("radius_blocks",
                                                        IntegerArgumentType.integer(8, 2000))
                                                .executes(ctx -> findRift(
                                                        ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "radius_blocks")))))

                                .then(Commands.m_82127_("spawn")

                                        // /dalterio rift spawn psi
                                        .then(Commands.m_82129_("type",
                                                        StringArgumentType.word())
                                                .suggests(suggestRiftTypes)
                                                .executes(ctx -> spawnRift(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "type"))))))

                        // /dalterio protocluster
                        .then(Commands.m_82127_("protocluster")
                                .requires(source -> source.m_6761_(2))

                                .then(Commands.m_82127_("find")
                                        .executes(ctx -> findProtoCluster(ctx.getSource(), 256))
                                        .then(Commands.m_82129_("radius_blocks",
                                                        IntegerArgumentType.integer(8, 2000))
                                                .executes(ctx -> findProtoCluster(
                                                        ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "radius_blocks")))))

                                .then(Commands.m_82127_("spawn")
                                        .executes(ctx -> spawnProtoCluster(ctx.getSource())))));
    }


    /**
     * Returns 1 on a hit and 0 on any failure, and that becomes the command's result. The arch key
     * is tested before the map lookup because it has no TARGETS entry.
     */
    private static int locate(CommandSourceStack source, String featureKey, int chunkRadius) {
        if (ARCH_ANOMALY_KEY.equals(featureKey)) {
            return locateArchAnomaly(source, chunkRadius);
        }
        Target target = TARGETS.get(featureKey);
        if (target == null) {
            // The error lists every TARGETS key followed by arch_anomaly, matching the suggestion
            // list.
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.unknown_feature",
                    featureKey,
                    String.join(", ", TARGETS.keySet()) + ", " + ARCH_ANOMALY_KEY));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // Math.floor before the int cast keeps negative coordinates in the right block: x = -0.5
        // floors to -1, where a plain cast would give 0.
        BlockPos origin = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.locate.searching", featureKey, chunkRadius), false);

        // Shifting right by 4 divides by 16 rounding down, which gives the chunk index even for
        // negatives. Block x -1 is chunk -1, and block x 31 is chunk 1.
        BlockPos found = search(level, origin.m_123341_() >> 4, origin.m_123343_() >> 4, chunkRadius, target);
        if (found == null) {
            // The last argument is a suggested larger radius, doubled but capped at 600, the
            // argument's maximum. So 200 gives 400, and 400 gives 600.
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.not_found",
                    featureKey, chunkRadius, featureKey, Math.min(600, chunkRadius * 2)));
            return 0;
        }

        // Space-separated x y z, used both as the visible text and inside the /tp command.
        String coords = found.m_123341_() + " "
                + found.m_123342_() + " "
                + found.m_123343_();
        // The coordinates are appended as a styled literal. SUGGEST_COMMAND places /tp @s x y z in
        // the chat input instead of running it, and hovering shows the tp_hint text.
        MutableComponent message = Component.m_237110_(
                        "dalterio.command.locate.found", featureKey)
                .m_7220_(Component.m_237113_(coords)
                        .m_130938_(style -> style
                                .m_131142_(new ClickEvent(
                                        ClickEvent.Action.SUGGEST_COMMAND,
                                        "/tp @s " + coords))
                                .m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237115_(
                                                "dalterio.command.locate.tp_hint")))));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /** Locates the first arch anomaly within the radius, of any member of the group. */
    private static int locateArchAnomaly(CommandSourceStack source, int chunkRadius) {
        // Same flow as locate, but over the whole group. The reply names the member that matched
        // (hit.name), not arch_anomaly.
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        BlockPos origin = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.locate.searching", ARCH_ANOMALY_KEY, chunkRadius), false);

        // Each member is tried only in chunks whose centre lies in that member's own biome.
        GroupHit hit = searchGroup(level, origin.m_123341_() >> 4, origin.m_123343_() >> 4, chunkRadius, ARCH_ANOMALIES);
        if (hit == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.not_found",
                    ARCH_ANOMALY_KEY, chunkRadius, ARCH_ANOMALY_KEY, Math.min(600, chunkRadius * 2)));
            return 0;
        }

        String coords = hit.pos.m_123341_() + " "
                + hit.pos.m_123342_() + " "
                + hit.pos.m_123343_();
        MutableComponent message = Component.m_237110_(
                        "dalterio.command.locate.found", hit.name)
                .m_7220_(Component.m_237113_(coords)
                        .m_130938_(style -> style
                                .m_131142_(new ClickEvent(
                                        ClickEvent.Action.SUGGEST_COMMAND,
                                        "/tp @s " + coords))
                                .m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237115_(
                                                "dalterio.command.locate.tp_hint")))));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Unlike findRift, the filter here keeps depleted clusters; those are reported with their
     * remaining cooldown instead of charges.
     */
    private static int findProtoCluster(CommandSourceStack source, int radiusBlocks) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // The box starts as a single point at the caller and is sized by m_82400_(radiusBlocks).
        // What counts as in range is therefore an axis-aligned box, not a sphere.
        AABB area = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_82400_(radiusBlocks);

        java.util.List<ProtoArtifactClusterAnomalyEntity> found =
                level.m_6443_(
                        ProtoArtifactClusterAnomalyEntity.class,
                        area,
                        Entity::m_6084_);

        if (found.isEmpty()) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.protocluster.not_found",
                    radiusBlocks));
            return 0;
        }

        // Keeps the entity with the smallest m_20238_(pos). The strict < means a tie leaves the
        // earlier list entry in place.
        ProtoArtifactClusterAnomalyEntity closest = found.get(0);
        double bestDistSq = closest.m_20238_(pos);
        for (ProtoArtifactClusterAnomalyEntity cluster : found) {
            double distSq = cluster.m_20238_(pos);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                closest = cluster;
            }
        }

        final ProtoArtifactClusterAnomalyEntity result = closest;
        BlockPos blockPos = result.m_20183_();
        String coords = blockPos.m_123341_() + " "
                + blockPos.m_123342_() + " "
                + blockPos.m_123343_();

        MutableComponent message;
        if (result.isDepleted()) {
            // Cooldown ticks are divided by 20 with integer division, so 39 ticks report as 1
            // second and anything under 20 as 0.
            int secondsLeft = result.getCooldownTicksLeft() / 20;
            message = Component.m_237110_(
                    "dalterio.command.protocluster.found_depleted",
                    secondsLeft)
                    .m_7220_(
                            Component.m_237113_(coords)
                                    .m_130938_(style -> style
                                            .m_131142_(new ClickEvent(
                                                    ClickEvent.Action.SUGGEST_COMMAND,
                                                    "/tp @s " + coords))
                                            .m_131144_(new HoverEvent(
                                                    HoverEvent.Action.f_130831_,
                                                    Component.m_237115_(
                                                            "dalterio.command.locate.tp_hint")))));
        } else {
            message = Component.m_237110_(
                    "dalterio.command.protocluster.found",
                    result.getChargesLeft())
                    .m_7220_(
                            Component.m_237113_(coords)
                                    .m_130938_(style -> style
                                            .m_131142_(new ClickEvent(
                                                    ClickEvent.Action.SUGGEST_COMMAND,
                                                    "/tp @s " + coords))
                                            .m_131144_(new HoverEvent(
                                                    HoverEvent.Action.f_130831_,
                                                    Component.m_237115_(
                                                            "dalterio.command.locate.tp_hint")))));
        }

        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Spawns a cluster at the caller's exact position with zero rotation. A null from m_20615_
     * reports spawn_failed and returns 0.
     */
    private static int spawnProtoCluster(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();

        ProtoArtifactClusterAnomalyEntity cluster =
                ModEntities.PROTO_ARTIFACT_CLUSTER_ANOMALY.get().m_20615_(level);

        if (cluster == null) {
            source.m_81352_(Component.m_237115_(
                    "dalterio.command.protocluster.spawn_failed"));
            return 0;
        }

        cluster.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
        level.m_7967_(cluster);

        // The int cast truncates toward zero, so x = -3.7 prints as -3; this differs from the
        // floored positions used by locate.
        String coords = (int) pos.f_82479_ + " "
                + (int) pos.f_82480_ + " "
                + (int) pos.f_82481_;

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.protocluster.spawned", coords), true);
        return 1;
    }

    /**
     * Same closest-in-box search as findProtoCluster, but depleted rifts are filtered out up
     * front. If only depleted rifts are in range, the reply is not_found.
     */
    private static int findRift(CommandSourceStack source, int radiusBlocks) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        AABB area = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_82400_(radiusBlocks);

        List<AnomalousRiftEntity> found = level.m_6443_(
                AnomalousRiftEntity.class,
                area,
                candidate -> candidate.m_6084_() && !candidate.isDepleted());

        if (found.isEmpty()) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.not_found",
                    radiusBlocks));
            return 0;
        }

        // Same pick as in findProtoCluster: only a strictly smaller m_20238_(pos) replaces the
        // current choice.
        AnomalousRiftEntity closest = found.get(0);
        double bestDistSq = closest.m_20238_(pos);
        for (AnomalousRiftEntity rift : found) {
            double distSq = rift.m_20238_(pos);
            if (distSq < bestDistSq) {
                closest = rift;
                bestDistSq = distSq;
            }
        }

        final AnomalousRiftEntity result = closest;
        BlockPos blockPos = result.m_20183_();
        String coords = blockPos.m_123341_() + " "
                + blockPos.m_123342_() + " "
                + blockPos.m_123343_();
        // The name comes from the concrete class, not from RIFT_TYPES.
        String riftType = riftTypeName(result);

        MutableComponent message = Component.m_237110_(
                        "dalterio.command.rift.found",
                        riftType, result.getChargesLeft())
                .m_7220_(Component.m_237113_(coords)
                        .m_130938_(style -> style
                                .m_131142_(new ClickEvent(
                                        ClickEvent.Action.SUGGEST_COMMAND,
                                        "/tp @s " + coords))
                                .m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237115_(
                                                "dalterio.command.locate.tp_hint")))));

        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Checked by instanceof in psi, thermo, bio order; any other AnomalousRiftEntity subclass is
     * reported as unknown.
     */
    private static String riftTypeName(AnomalousRiftEntity rift) {
        if (rift instanceof PsiRiftAnomalyEntity) return "psi";
        if (rift instanceof ThermoRiftAnomalyEntity) return "thermo";
        if (rift instanceof BioRiftAnomalyEntity) return "bio";
        return "unknown";
    }

    /**
     * An unknown key returns 0 with an error listing every RIFT_TYPES key.
     */
    private static int spawnRift(CommandSourceStack source, String typeKey) {
        Supplier<EntityType<? extends AnomalousRiftEntity>> supplier = RIFT_TYPES.get(typeKey);
        if (supplier == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.unknown_type",
                    typeKey,
                    String.join(", ", RIFT_TYPES.keySet())));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();

        AnomalousRiftEntity rift = supplier.get().m_20615_(level);
        if (rift == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.spawn_failed", typeKey));
            return 0;
        }

        rift.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0f, 0f);
        // The rift is placed at the caller's exact position with zero rotation.
        level.m_7967_(rift);

        String coords = (int) pos.f_82479_ + " "
                + (int) pos.f_82480_ + " "
                + (int) pos.f_82481_;

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.rift.spawned", typeKey, coords), true);
        return 1;
    }

    /** Searches rings of chunks of growing size around the origin; the first marker found in a
     * chunk of the target's biome wins. */
    private static BlockPos search(ServerLevel level, int startCx, int startCz, int maxRadius, Target target) {
        // Ring r holds the chunks whose larger offset, |dx| or |dz|, equals r. r = 0 is the start
        // chunk alone, r = 1 the 8 around it, and r = 2 the next 16. A radius of 600 can therefore
        // cover up to 1201 × 1201 chunks.
        for (int r = 0; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // The double loop walks the whole square, and this check skips its inside;
                    // ring 2 loops 25 times but tests only 16 chunks.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = startCx + dx;
                    int cz = startCz + dz;
                    // The biome is sampled once per chunk, at its middle column (cx*16+8, 64,
                    // cz*16+8). A chunk straddling biomes counts only if that one point is in the
                    // target biome.
                    BlockPos chunkCenter = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
                    if (!level.m_204166_(chunkCenter).m_203565_(target.biome)) continue;
                    BlockPos hit = scanChunkForMarker(level, cx, cz, target);
                    // Returns on the first hit in walk order (dx, then dz, within a ring), so
                    // inside one ring the hit is not necessarily the nearest.
                    if (hit != null) return hit;
                }
            }
        }
        return null;
    }

    /**
     * Scans all 16 × 16 columns of the chunk, x then z, and returns the first marker it meets,
     * lowest y first within a column. Returns null if there is none.
     */
    private static BlockPos scanChunkForMarker(ServerLevel level, int cx, int cz, Target target) {
        int baseX = cx << 4;
        int baseZ = cz << 4;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = baseX + x;
                int wz = baseZ + z;
                // Height is read per column, so the window follows local terrain rather than a
                // fixed y.
                int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                for (int dy = target.minOffset; dy <= target.maxOffset; dy++) {
                    int y = surfaceY + dy;
                    // Heights outside the bounds from m_141937_ (inclusive) and m_151558_
                    // (exclusive) are skipped, so a window near the world limits simply shrinks.
                    if (y < level.m_141937_() || y >= level.m_151558_()) continue;
                    BlockPos pos = new BlockPos(wx, y, wz);
                    if (level.m_8055_(pos).m_60713_(target.marker)) return pos;
                }
            }
        }
        return null;
    }

    /** Like {@link #search}, but for a group: in each chunk, the first marker whose biome matches
     * that chunk wins (checked in LinkedHashMap order). Also returns the name of the structure
     * found, so the message can show which one it was. */
    private static GroupHit searchGroup(ServerLevel level, int startCx, int startCz, int maxRadius, Map<String, Target> group) {
        // Same ring walk as search, but the biome lookup is repeated for each member at the same
        // chunk centre.
        for (int r = 0; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = startCx + dx;
                    int cz = startCz + dz;
                    BlockPos chunkCenter = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
                    // Members are tried in insertion order. In a psi chunk, psi_ruined_lab is
                    // scanned before psi_crater_basin and wins if both markers are present.
                    for (Map.Entry<String, Target> entry : group.entrySet()) {
                        if (!level.m_204166_(chunkCenter).m_203565_(entry.getValue().biome)) continue;
                        BlockPos hit = scanChunkForMarker(level, cx, cz, entry.getValue());
                        if (hit != null) return new GroupHit(entry.getKey(), hit);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pairs the matched member's key with the marker position so that locateArchAnomaly can name
     * which structure it found.
     */
    private static class GroupHit {
        final String name;
        final BlockPos pos;

        GroupHit(String name, BlockPos pos) {
            this.name = name;
            this.pos = pos;
        }
    }
}
