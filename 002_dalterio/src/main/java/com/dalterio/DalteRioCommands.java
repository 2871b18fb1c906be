package com.dalterio;

import com.dalterio.anomaly.AnomalousRiftEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
import com.dalterio.anomaly.ProtoArtifactClusterAnomalyEntity;
import com.dalterio.anomaly.PsiRiftAnomalyEntity;
import com.dalterio.anomaly.ThermoRiftAnomalyEntity;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered through the Forge event bus under the mod id, so the commands exist whenever the
 * server builds its command tree.
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public class DalteRioCommands {

    /**
     * A LinkedHashMap keeps insertion order, so suggestions and the list in the unknown-type error
     * always read psi, thermo, bio.
     */
    private static final Map<String, Supplier<EntityType<? extends AnomalousRiftEntity>>> RIFT_TYPES = new LinkedHashMap<>();

    static {
        // The lambdas defer registry access until a command runs, because the entity types may not
        // be registered yet when this class loads.
        RIFT_TYPES.put("psi", () -> ModEntities.PSI_RIFT_ANOMALY.get());
        RIFT_TYPES.put("thermo", () -> ModEntities.THERMO_RIFT_ANOMALY.get());
        RIFT_TYPES.put("bio", () -> ModEntities.BIO_RIFT_ANOMALY.get());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Suggests only the keys in the map, but spawnRift still checks the key, since a typed
        // word may be anything.
        SuggestionProvider<CommandSourceStack> suggestRiftTypes = (ctx, builder) ->
                SharedSuggestionProvider.m_82970_(RIFT_TYPES.keySet(), builder);

        // Both subtrees require permission level 2; a source without it does not see the
        // subcommands.
        event.getDispatcher().register(
                Commands.m_82127_("dalterio")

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


    private static int findProtoCluster(CommandSourceStack source, int radiusBlocks) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        // Grows a zero-size box at the source position by the radius on every axis, so the search
        // is a cube rather than a sphere, and corners reach up to radius times the square root of
        // 3.
        AABB area = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_82400_(radiusBlocks);

        // Depleted clusters are still found here, unlike rifts, so their cooldown can be reported.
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

        // Linear scan for the smallest squared distance; comparing squares avoids square roots and
        // keeps the order.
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
            // Ticks are converted to whole seconds by integer division, so a remainder under 20
            // ticks shows as 0.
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

        // Feedback is not broadcast to other operators, because a search changes nothing.
        source.m_288197_(() -> message, false);
        return 1;
    }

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
        // The result of adding the entity is ignored, so the success message is sent even if the
        // level refuses the entity.
        level.m_7967_(cluster);

        // A cast truncates toward zero, so negative coordinates round toward zero rather than
        // down: -3.7 becomes -3.
        String coords = (int) pos.f_82479_ + " "
                + (int) pos.f_82480_ + " "
                + (int) pos.f_82481_;

        // Spawns are broadcast to operators, unlike searches.
        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.protocluster.spawned", coords), true);
        return 1;
    }

    private static int findRift(CommandSourceStack source, int radiusBlocks) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        AABB area = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_82400_(radiusBlocks);

        // Depleted rifts are excluded, so a search never points to a rift with no charges.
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
        // Subclasses outside the three checks show as "unknown" rather than failing.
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

    private static String riftTypeName(AnomalousRiftEntity rift) {
        if (rift instanceof PsiRiftAnomalyEntity) return "psi";
        if (rift instanceof ThermoRiftAnomalyEntity) return "thermo";
        if (rift instanceof BioRiftAnomalyEntity) return "bio";
        return "unknown";
    }

    private static int spawnRift(CommandSourceStack source, String typeKey) {
        Supplier<EntityType<? extends AnomalousRiftEntity>> supplier = RIFT_TYPES.get(typeKey);
        // Guards against words that the suggestions did not offer; the error lists the valid keys.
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
        // As with clusters, the spawned message is sent whether or not the level accepted the
        // entity.
        level.m_7967_(rift);

        String coords = (int) pos.f_82479_ + " "
                + (int) pos.f_82480_ + " "
                + (int) pos.f_82481_;

        source.m_288197_(() -> Component.m_237110_(
                "dalterio.command.rift.spawned", typeKey, coords), true);
        return 1;
    }
}
