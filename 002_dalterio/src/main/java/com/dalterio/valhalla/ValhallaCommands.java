/*
 * Registers operator commands under /dalterio valhalla: tp, place and markers. Each handler
 * resolves the level through ValhallaDimension.LEVEL_KEY and, if it is absent, sends a translated
 * error and returns 0. tp makes sure the structure is placed and moves the player to the arrival
 * point saved in ValhallaStructureFlag. place clears that flag so the loader builds again, unless
 * a trader still holds stock. markers prints each NPC marker recorded under the dimension's ID
 * string. The int each handler returns becomes the command's result.
 */
package com.dalterio.valhalla;

import com.dalterio.npc.NpcMarkerRegistry;
import com.dalterio.npc.NpcMarkerScanResult;
import com.dalterio.npc.NpcMarkerType;
import com.dalterio.npc.TraderNpcSpawner;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class ValhallaCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check of level 2 sits on the valhalla literal, so all three subcommands
        // inherit it. The bare dalterio literal has no executes of its own.
        event.getDispatcher().register(
                Commands.m_82127_("dalterio")
                        .then(Commands.m_82127_("valhalla")
                                .requires(s -> s.m_6761_(2))
                                .then(Commands.m_82127_("tp")
                                        .executes(ctx -> teleportToValhalla(ctx.getSource()))
                                )
                                .then(Commands.m_82127_("place")
                                        .executes(ctx -> forcePlaceStructure(ctx.getSource()))
                                )
                                .then(Commands.m_82127_("markers")
                                        .executes(ctx -> listMarkers(ctx.getSource()))
                                )
                        )
        );
    }

    /**
     * Returns 1 after teleporting, or 0 when the source is not a player or the dimension level
     * does not exist.
     */
    private static int teleportToValhalla(CommandSourceStack source) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(Component.m_237115_("dalterio.command.valhalla.players_only"));
            return 0;
        }
        MinecraftServer server = source.m_81377_();
        ServerLevel valhalla = server.m_129880_(ValhallaDimension.LEVEL_KEY);
        if (valhalla == null) {
            source.m_81352_(Component.m_237115_("dalterio.command.valhalla.dimension_missing"));
            return 0;
        }
        // Placement is attempted before the arrival point is read from the saved flag.
        ValhallaStructureLoader.placeIfNeeded(valhalla);
        BlockPos arrival = ValhallaStructureFlag.get(valhalla).getArrivalPoint();
        // Adding 0.5 to X and Z puts the player at the centre of the arrival block; the player's
        // current yaw and pitch are kept.
        player.m_8999_(valhalla,
                arrival.m_123341_() + 0.5, arrival.m_123342_(), arrival.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_()
        );
        source.m_288197_(() -> Component.m_237115_("dalterio.command.valhalla.tp_success"), false);
        return 1;
    }

    /**
     * Forces a rebuild: reset clears the placed flag, so the following placeIfNeeded places the
     * structure again. Returns 1 on success and 0 when refused.
     */
    private static int forcePlaceStructure(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        ServerLevel valhalla = server.m_129880_(ValhallaDimension.LEVEL_KEY);
        if (valhalla == null) {
            source.m_81352_(Component.m_237115_("dalterio.command.valhalla.dimension_missing"));
            return 0;
        }
        // The stock check runs before reset, so a refused call leaves the saved flag unchanged.
        if (TraderNpcSpawner.anyTraderHasStock(valhalla)) {
            source.m_81352_(Component.m_237115_("dalterio.command.valhalla.place_blocked_stock"));
            return 0;
        }
        ValhallaStructureFlag.get(valhalla).reset();
        ValhallaStructureLoader.placeIfNeeded(valhalla);
        source.m_288197_(() -> Component.m_237115_("dalterio.command.valhalla.place_success"), false);
        return 1;
    }

    /**
     * Lists markers by walking NpcMarkerType values in declaration order and printing "type @ pos
     * facing=dir" for each, then a translated total. Returns the marker count, or 0 when the
     * registry holds nothing for the structure ID.
     */
    private static int listMarkers(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        ServerLevel valhalla = server.m_129880_(ValhallaDimension.LEVEL_KEY);
        if (valhalla == null) {
            source.m_81352_(Component.m_237115_("dalterio.command.valhalla.dimension_missing"));
            return 0;
        }
        // Markers are looked up by the string taken from ValhallaDimension.ID, which must match
        // the key the registry stored them under.
        String structureId = ValhallaDimension.ID.m_135815_();
        NpcMarkerRegistry registry = NpcMarkerRegistry.get(valhalla);
        if (!registry.hasMarkers(structureId)) {
            source.m_288197_(() -> Component.m_237115_("dalterio.command.valhalla.markers_empty"), false);
            return 0;
        }
        int count = 0;
        for (NpcMarkerType type : NpcMarkerType.values()) {
            List<NpcMarkerScanResult> list = registry.getMarkers(structureId, type);
            for (NpcMarkerScanResult m : list) {
                count++;
                // type and m are fresh per iteration, so each message supplier captures its own
                // marker.
                source.m_288197_(() -> Component.m_237113_(
                        "- " + type.m_7912_()
                                + " @ " + m.pos().m_123344_()
                                + " facing=" + m.facing().m_7912_()
                ), false);
            }
        }
        // The counter is copied into an effectively final local because the lambda cannot capture
        // the changing count.
        int finalCount = count;
        source.m_288197_(() -> Component.m_237110_("dalterio.command.valhalla.markers_total", finalCount), false);
        return count;
    }
}
