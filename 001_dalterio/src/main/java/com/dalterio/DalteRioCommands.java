/*
 * Registers a server command tree with two branches. The locate branch walks square rings of
 * chunks around the caller, keeps only chunks whose center biome matches a target, and scans each
 * column for a marker block inside a height band around the world-generation surface. The rift
 * branch finds the nearest live, non-depleted rift entity in a box, or spawns one of three rift
 * types at the caller. Static tables filled once in the class initializer feed both the argument
 * suggestions and the lookups. Every hit is replied to as clickable coordinates that suggest a
 * teleport command.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalousRiftEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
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
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /dalterio locate — vasculha chunks ao redor do jogador procurando, dentro da faixa
 * de altura do tipo, o bloco marcador caracteristico, e devolve esse ponto para ele
 * teleportar (/tp). /dalterio rift encontra ou cria fendas anomalas.
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public class DalteRioCommands {

    /**
     * Search spec: the biome a chunk's center must be in, the block to match, and an inclusive y
     * band relative to each column's surface height; offsets -8..-1 over a surface at 70 scan y 62
     * through 69.
     */
    private static class Target {
        final ResourceKey<Biome> biome;
        final Block marker;       // bloco caracteristico visivel do tipo de anomalia
        final int minOffset;      // em relacao a WORLD_SURFACE_WG
        /**
         * Inclusive upper bound; if it were below minOffset the per-column loop would run zero
         * times and the target could never be found.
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
     * LinkedHashMap keeps registration order, so suggestions and the unknown-feature error list
     * keys in the order they are put below.
     */
    private static final Map<String, Target> TARGETS = new LinkedHashMap<>();
    /** Grupo especial: engloba todas as anomalias arquitetonicas. Em cada chunk, cada membro
     * so e considerado se o bioma do chunk for o seu. */
    private static final Map<String, Target> ARCH_ANOMALIES = new LinkedHashMap<>();
    /**
     * Pseudo-key that is never stored in TARGETS; locate tests for it before the map lookup, so a
     * real TARGETS entry with this name would be unreachable.
     */
    private static final String ARCH_ANOMALY_KEY = "arch_anomaly";
    /**
     * Suppliers delay reading the entity type until a spawn is requested, so the class initializer
     * only stores lambdas.
     */
    private static final Map<String, Supplier<EntityType<? extends AnomalousRiftEntity>>> RIFT_TYPES = new LinkedHashMap<>();

    static {
        // Keys match the labels riftTypeName returns, so find output and spawn input use the same
        // names.
        RIFT_TYPES.put("psi", () -> ModEntities.PSI_RIFT_ANOMALY.get());
        RIFT_TYPES.put("thermo", () -> ModEntities.THERMO_RIFT_ANOMALY.get());
        RIFT_TYPES.put("bio", () -> ModEntities.BIO_RIFT_ANOMALY.get());

        // Zona termica. Offsets relativos a WORLD_SURFACE_WG.
        TARGETS.put("thermo_ruin", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50353_, -8, -1));
        TARGETS.put("thermo_crater", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50136_, -16, -1));
        TARGETS.put("thermo_ember_tree", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50723_, -6, -1));

        // Zona psi. Alvos de estruturas + arch anomalies.
        TARGETS.put("psi_obelisk", new Target(ModBiomes.PSI_ZONE, Blocks.f_50453_, 0, 14));
        TARGETS.put("psi_watchtower", new Target(ModBiomes.PSI_ZONE, Blocks.f_50386_, 25, 62));
        // Shares its marker block with thermo_ember_tree; only the biome check in search tells the
        // two apart.
        TARGETS.put("psi_monolith_circle", new Target(ModBiomes.PSI_ZONE, Blocks.f_50723_, 0, 3));
        TARGETS.put("psi_crystal_gate", new Target(ModBiomes.PSI_ZONE, Blocks.f_152494_, -1, 4));
        // Goes into both maps, so each member can be located alone by its key or together under
        // the group pseudo-key.
        putArchAnomaly("psi_ruined_lab", new Target(ModBiomes.PSI_ZONE, Blocks.f_152598_, -10, -4));
        putArchAnomaly("psi_crater_basin", new Target(ModBiomes.PSI_ZONE, Blocks.f_152600_, -14, -6));

        // Zona termica — arch anomalies
        putArchAnomaly("thermo_rift_crater", new Target(ModBiomes.THERMO_ZONE, Blocks.f_50721_, -16, -8));
        putArchAnomaly("thermo_factory_ruins", new Target(ModBiomes.THERMO_ZONE, Blocks.f_152599_, -5, -1));

        // Zona bio — arch anomalies
        putArchAnomaly("bio_chasm", new Target(ModBiomes.BIO_ZONE, Blocks.f_220859_, -20, -3));
        putArchAnomaly("bio_mold_grotto", new Target(ModBiomes.BIO_ZONE, Blocks.f_220857_, -14, -6));
    }

    /**
     * Both maps keep insertion order, so the group order equals the call order above, which
     * decides the winner when several members match the same chunk.
     */
    private static void putArchAnomaly(String key, Target target) {
        TARGETS.put(key, target);
        ARCH_ANOMALIES.put(key, target);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds a fresh list on each request and appends the pseudo-key last, since it is not
        // among the TARGETS keys.
        SuggestionProvider<CommandSourceStack> suggestFeatures = (ctx, builder) -> {
            // arch_anomaly nao esta em TARGETS (nao e uma entrada unica), mas a locate unificada
            // (locateArchAnomaly) aceita ele via branch especial.
            List<String> options = new ArrayList<>(TARGETS.keySet());
            options.add(ARCH_ANOMALY_KEY);
            return SharedSuggestionProvider.m_82970_(options, builder);
        };
        SuggestionProvider<CommandSourceStack> suggestRiftTypes = (ctx, builder) ->
                SharedSuggestionProvider.m_82970_(RIFT_TYPES.keySet(), builder);

        // Both branches require permission level 2; spawn inherits it from rift. Locate defaults
        // to 200 chunks and accepts 8..600; find defaults to 256 blocks and accepts 8..2000.
        event.getDispatcher().register(
                Commands.m_82127_("dalterio")
                        .then(Commands.m_82127_("locate")
                                .requires(src -> src.m_6761_(2))
                                .then(Commands.m_82129_("feature", StringArgumentType.word())
                                        .suggests(suggestFeatures)
                                        .executes(ctx -> locate(ctx.getSource(), StringArgumentType.getString(ctx, "feature"), 200))
                                        .then(Commands.m_82129_("radius_chunks", IntegerArgumentType.integer(8, 600))
                                                .executes(ctx -> locate(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "feature"),
                                                        IntegerArgumentType.getInteger(ctx, "radius_chunks"))))))
                        .then(Commands.m_82127_("rift")
                                .requires(src -> src.m_6761_(2))
                                .then(Commands.m_82127_("find")
                                        .executes(ctx -> findRift(ctx.getSource(), 256))
                                        .then(Commands.m_82129_("radius_blocks", IntegerArgumentType.integer(8, 2000))
                                                .executes(ctx -> findRift(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius_blocks")))))
                                .then(Commands.m_82127_("spawn")
                                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                                .suggests(suggestRiftTypes)
                                                .executes(ctx -> spawnRift(ctx.getSource(), StringArgumentType.getString(ctx, "type")))))));
    }

    /**
     * Returns 1 when a marker is reported and 0 for an unknown key or an empty search, as the
     * command's result value.
     */
    private static int locate(CommandSourceStack source, String featureKey, int chunkRadius) {
        if (ARCH_ANOMALY_KEY.equals(featureKey)) {
            return locateArchAnomaly(source, chunkRadius);
        }
        Target target = TARGETS.get(featureKey);
        if (target == null) {
            // The listed options mirror the suggestions: every TARGETS key followed by the
            // pseudo-key.
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.unknown_feature",
                    featureKey,
                    String.join(", ", TARGETS.keySet()) + ", " + ARCH_ANOMALY_KEY));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // Floor before the int cast so negative positions round down: x = -0.5 becomes -1, not 0.
        BlockPos origin = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.locate.searching", featureKey, chunkRadius), false);

        // Arithmetic shift turns block coordinates into chunk coordinates and rounds negatives
        // down: -1 gives chunk -1, -17 gives chunk -2.
        BlockPos found = search(level, origin.m_123341_() >> 4, origin.m_123343_() >> 4, chunkRadius, target);
        if (found == null) {
            // The hint suggests doubling the radius, capped at 600, the argument's maximum: 200
            // gives 400, 400 gives 600.
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.not_found",
                    featureKey, chunkRadius, featureKey, Math.min(600, chunkRadius * 2)));
            return 0;
        }

        // These are the coordinates of the marker block itself, not of the air above it.
        String coords = found.m_123341_() + " " + found.m_123342_() + " " + found.m_123343_();
        // The click only pastes the teleport command into chat for the player to confirm; the
        // hover shows a translated hint.
        MutableComponent message = Component.m_237110_("dalterio.command.locate.found", featureKey)
                .m_7220_(Component.m_237113_(coords).m_130938_(style -> style
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND,
                                "/tp @s " + coords))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(
                                net.minecraft.network.chat.HoverEvent.Action.f_130831_,
                                net.minecraft.network.chat.Component.m_237115_("dalterio.command.locate.tp_hint")))));
        // The false flag keeps this reply to the caller instead of relaying it further.
        source.m_288197_(() -> message, false);
        return 1;
    }

    /** Localiza a primeira arch anomaly encontrada no raio, de qualquer membro do grupo. */
    private static int locateArchAnomaly(CommandSourceStack source, int chunkRadius) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        BlockPos origin = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.locate.searching", ARCH_ANOMALY_KEY, chunkRadius), false);

        // The reply below names the member key that matched (hit.name), not the pseudo-key.
        GroupHit hit = searchGroup(level, origin.m_123341_() >> 4, origin.m_123343_() >> 4, chunkRadius, ARCH_ANOMALIES);
        if (hit == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.locate.not_found",
                    ARCH_ANOMALY_KEY, chunkRadius, ARCH_ANOMALY_KEY, Math.min(600, chunkRadius * 2)));
            return 0;
        }

        String coords = hit.pos.m_123341_() + " " + hit.pos.m_123342_() + " " + hit.pos.m_123343_();
        MutableComponent message = Component.m_237110_("dalterio.command.locate.found", hit.name)
                .m_7220_(Component.m_237113_(coords).m_130938_(style -> style
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND,
                                "/tp @s " + coords))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(
                                net.minecraft.network.chat.HoverEvent.Action.f_130831_,
                                net.minecraft.network.chat.Component.m_237115_("dalterio.command.locate.tp_hint")))));
        source.m_288197_(() -> message, false);
        return 1;
    }

    private static int findRift(CommandSourceStack source, int radiusBlocks) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // A zero-size box at the caller grown by the radius on every axis, giving a cube: radius
        // 256 covers 512 blocks per side, so corners lie farther than the radius and height
        // differences count too.
        AABB area = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_82400_(radiusBlocks);

        // Only rifts that are alive and not depleted are kept.
        List<AnomalousRiftEntity> found = level.m_6443_(
                AnomalousRiftEntity.class,
                area,
                rift -> rift.m_6084_() && !rift.isDepleted());

        if (found.isEmpty()) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.not_found", radiusBlocks));
            return 0;
        }

        // Linear scan on squared distance avoids square roots; with equal distances the earlier
        // list entry stays chosen.
        AnomalousRiftEntity closest = found.get(0);
        double bestDistSq = closest.m_20238_(pos);
        for (AnomalousRiftEntity rift : found) {
            double distSq = rift.m_20238_(pos);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                closest = rift;
            }
        }

        BlockPos blockPos = closest.m_20183_();
        String coords = blockPos.m_123341_() + " " + blockPos.m_123342_() + " " + blockPos.m_123343_();
        String riftType = riftTypeName(closest);
        MutableComponent message = Component.m_237110_(
                        "dalterio.command.rift.found", riftType, closest.getChargesLeft())
                .m_7220_(Component.m_237113_(coords).m_130938_(style -> style
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND,
                                "/tp @s " + coords))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(
                                net.minecraft.network.chat.HoverEvent.Action.f_130831_,
                                net.minecraft.network.chat.Component.m_237115_("dalterio.command.locate.tp_hint")))));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Checks in a fixed order and falls back to "unknown" for any other rift subclass.
     */
    private static String riftTypeName(AnomalousRiftEntity rift) {
        if (rift instanceof PsiRiftAnomalyEntity) return "psi";
        if (rift instanceof ThermoRiftAnomalyEntity) return "thermo";
        if (rift instanceof BioRiftAnomalyEntity) return "bio";
        return "unknown";
    }

    private static int spawnRift(CommandSourceStack source, String typeKey) {
        Supplier<EntityType<? extends AnomalousRiftEntity>> supplier = RIFT_TYPES.get(typeKey);
        if (supplier == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.unknown_type", typeKey, String.join(", ", RIFT_TYPES.keySet())));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // Creating the entity may return null, which is reported instead of spawning.
        AnomalousRiftEntity rift = supplier.get().m_20615_(level);
        if (rift == null) {
            source.m_81352_(Component.m_237110_(
                    "dalterio.command.rift.spawn_failed", typeKey));
            return 0;
        }
        // Placed at the caller's exact position with zero rotation before being added to the
        // level.
        rift.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        level.m_7967_(rift);

        // The int cast truncates toward zero, unlike the floor used by locate, so x = -0.5 is
        // shown as 0.
        String coords = (int) pos.f_82479_ + " " + (int) pos.f_82480_ + " " + (int) pos.f_82481_;
        // The true flag, unlike the false used by locate and find, lets this world-changing
        // success be relayed to other operators and the log.
        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.rift.spawned", typeKey, coords), true);
        return 1;
    }

    /** Busca em aneis de chunks cada vez maiores ao redor da origem; o primeiro marcador
     * encontrado num chunk do bioma do alvo vence. */
    private static BlockPos search(ServerLevel level, int startCx, int startCz, int maxRadius, Target target) {
        // Ring 0 is the origin chunk and ring r adds 8r chunks, so the worst case covers (2R+1)^2
        // chunks: R = 200 is 160,801.
        for (int r = 0; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips interior cells that earlier rings already checked; the full square is
                    // still iterated each ring, so the loop overhead grows with r squared.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = startCx + dx;
                    int cz = startCz + dz;
                    // The biome is sampled once at the chunk's center at y 64, so a chunk spanning
                    // a border is judged by that single point.
                    BlockPos chunkCenter = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
                    // Chunks outside the target biome are skipped without reading any blocks.
                    if (!level.m_204166_(chunkCenter).m_203565_(target.biome)) continue;
                    BlockPos hit = scanChunkForMarker(level, cx, cz, target);
                    // Returns on the first hit, which is nearest by ring (Chebyshev distance), not
                    // by exact distance; within a ring dx then dz decides.
                    if (hit != null) return hit;
                }
            }
        }
        return null;
    }

    private static BlockPos scanChunkForMarker(ServerLevel level, int cx, int cz, Target target) {
        // Chunk to block origin: cx = -2 gives baseX = -32.
        int baseX = cx << 4;
        int baseZ = cz << 4;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = baseX + x;
                int wz = baseZ + z;
                // The surface height is read per column, so the band follows the terrain instead
                // of a fixed y.
                int surfaceY = level.m_6924_(
                        net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                for (int dy = target.minOffset; dy <= target.maxOffset; dy++) {
                    int y = surfaceY + dy;
                    // Offsets can reach below the bottom or above the top of the world; those y
                    // values are skipped.
                    if (y < level.m_141937_() || y >= level.m_151558_()) continue;
                    BlockPos pos = new BlockPos(wx, y, wz);
                    // The first match wins in x, then z, then ascending y order, so the lowest
                    // matching block of the first matching column is returned.
                    if (level.m_8055_(pos).m_60713_(target.marker)) return pos;
                }
            }
        }
        return null;
    }

    /** Como {@link #search}, mas para um grupo: em cada chunk, o primeiro marcador que bater
     * o bioma daquele chunk vence (checado na ordem da LinkedHashMap). Retorna tambem o nome
     * da estrutura encontrada, para a mensagem mostrar qual foi. */
    private static GroupHit searchGroup(ServerLevel level, int startCx, int startCz, int maxRadius, Map<String, Target> group) {
        // Same ring walk as search, so the same ordering and cost apply.
        for (int r = 0; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = startCx + dx;
                    int cz = startCz + dz;
                    BlockPos chunkCenter = new BlockPos((cx << 4) + 8, 64, (cz << 4) + 8);
                    // Each member is tried in map order; a chunk is scanned once per member whose
                    // biome matches, so a psi chunk can be scanned twice, once per psi member.
                    for (Map.Entry<String, Target> entry : group.entrySet()) {
                        // Members from other biomes are skipped here rather than before the loop,
                        // because each member carries its own biome.
                        if (!level.m_204166_(chunkCenter).m_203565_(entry.getValue().biome)) continue;
                        BlockPos hit = scanChunkForMarker(level, cx, cz, entry.getValue());
                        // The member key travels with the position so the reply can name which
                        // structure was found.
                        if (hit != null) return new GroupHit(entry.getKey(), hit);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pairs the matching member key with the marker position found for it.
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
