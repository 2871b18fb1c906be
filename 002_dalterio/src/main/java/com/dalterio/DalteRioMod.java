/*
 * Serves as the mod's entry point. The constructor attaches the mod's registries and a
 * common-setup listener to the mod event bus, and commonSetup then calls register on eight network
 * classes. The nested ServerEvents class is on Forge's default event bus, because its annotation
 * names no bus. It builds the /dalterio command tree and, on login, sends each ServerPlayer the
 * current emission flag. Its command handlers return 1 when they act and 0 when they refuse.
 */
package com.dalterio;

import com.dalterio.biome.ModFeatures;
import com.dalterio.biome.ModStructures;
import com.dalterio.npc.TraderNpcSpawner;
import com.dalterio.valhalla.ValhallaDimension;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DalteRioMod.MODID)
public class DalteRioMod {
    public static final String MODID = "dalterio";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DalteRioMod() {
        // Each holder is attached to the mod bus here, during construction. That way it is in
        // place before the bus posts later lifecycle events such as FMLCommonSetupEvent.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModCreativeTab.CREATIVE_MODE_TABS.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);

        ModSounds.SOUNDS.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        ModStructures.STRUCTURE_TYPES.register(modEventBus);
        ModStructures.STRUCTURE_PIECE_TYPES.register(modEventBus);

        // commonSetup runs only when the mod bus posts FMLCommonSetupEvent, which comes after
        // construction, so the network classes are registered there rather than here.
        modEventBus.addListener(DalteRioMod::commonSetup);
    }

    private static void commonSetup(final FMLCommonSetupEvent event) {
        EmissionNetwork.register();
        SharpenerNetwork.register();
        ResearchStationNetwork.register();
        DetectorNetwork.register();
        StaminaNetwork.register();
        FoodBuffNetwork.register();
        CurrencyNetwork.register();
        TraderNetwork.register();
    }

    @Mod.EventBusSubscriber(modid = MODID)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
            // The m_6761_(2) check is placed on each subbranch, and buildGiveArtifactCommand adds
            // the same check itself. The bare dalterio literal has no requires of its own.
            dispatcher.register(
                Commands.m_82127_("dalterio")
                    .then(Commands.m_82127_("emission")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("start")
                            .executes(ctx -> {
                                // Start and stop first check the current flag. When the request
                                // would change nothing, they answer with a message and return 0.
                                // Those refusals pass false as the second argument, while the
                                // paths that change state pass true.
                                if (EmissionHandler.isEmissionActive()) {
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("dalterio.command.emission.already_active"), false);
                                    return 0;
                                }
                                EmissionHandler.forceStart(ctx.getSource().m_81377_());
                                ctx.getSource().m_288197_(() -> Component.m_237115_("dalterio.command.emission.started"), true);
                                return 1;
                            })
                        )
                        .then(Commands.m_82127_("stop")
                            .executes(ctx -> {
                                if (!EmissionHandler.isEmissionActive()) {
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("dalterio.command.emission.none"), false);
                                    return 0;
                                }
                                EmissionHandler.forceStop(ctx.getSource().m_81377_());
                                ctx.getSource().m_288197_(() -> Component.m_237115_("dalterio.command.emission.stopped"), true);
                                return 1;
                            })
                        )
                        .then(Commands.m_82127_("status")
                            .executes(ctx -> {
                                // Status always returns 1; only the translation key changes.
                                String status = EmissionHandler.isEmissionActive() ?
                                    "dalterio.command.emission.status_active" :
                                    "dalterio.command.emission.status_none";
                                ctx.getSource().m_288197_(() -> Component.m_237115_(status), false);
                                return 1;
                            })
                        )
                    )
                    .then(buildGiveArtifactCommand())
                    .then(
                        Commands.m_82127_("spawn_barter_trader")
                            .requires(src -> src.m_6761_(2))
                            .executes(ctx -> spawnBarterTrader(ctx.getSource()))
                    )
            );
        }

        private static int spawnBarterTrader(final CommandSourceStack source) {
            ServerLevel valhalla = source.m_81377_().m_129880_(ValhallaDimension.LEVEL_KEY);
            // A null level ends the command with the dimension_missing error and a result of 0.
            if (valhalla == null) {
                source.m_81352_(Component.m_237115_("dalterio.command.valhalla.dimension_missing"));
                return 0;
            }
            TraderNpcSpawner.spawnBarterTrader(valhalla);
            // Unlike the other replies, this one passes display text rather than a
            // dalterio.command key.
            source.m_288197_(() -> Component.m_237113_("Бартерщик заспавнен/пересоздан в Валхалле на x54 y48 z55."), true);
            return 1;
        }

        /**
         * Builds the give_artifact subtree once, each time commands are registered. It adds one
         * literal per ArtifactItem in ModItems.ITEMS, named by its id path, and under each one a
         * literal per ArtifactRarity constant in lower case. For example, a constant named X
         * becomes the word x. Non-artifact entries are skipped, so new artifacts show up at the
         * next registration without changes here.
         */
        private static LiteralArgumentBuilder<CommandSourceStack> buildGiveArtifactCommand() {
            LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("give_artifact")
                .requires(src -> src.m_6761_(2));

            for (var entry : ModItems.ITEMS.getEntries()) {
                Item item = entry.get();
                if (!(item instanceof ArtifactItem)) {
                    continue;
                }

                // Путь ID предмета без пространства имён
                String artifactName = entry.getId().m_135815_();

                LiteralArgumentBuilder<CommandSourceStack> artifactNode = Commands.m_82127_(artifactName);

                for (ArtifactRarity rarity : ArtifactRarity.values()) {
                    String rarityName = rarity.name().toLowerCase();

                    // Пример: /dalterio give_artifact <артефакт> <редкость>
                    artifactNode.then(
                        Commands.m_82127_(rarityName)
                            .executes(ctx -> {
                                // item and rarity are new variables in each loop pass, so every
                                // lambda keeps its own pair. Without a player argument, the target
                                // is taken from the source through m_81375_.
                                ServerPlayer self = ctx.getSource().m_81375_();
                                return giveSpecificArtifact(ctx.getSource(), self, item, rarity);
                            })
                            // Пример: /dalterio give_artifact <артефакт> <редкость> <игрок>
                            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // The target comes from the "player" argument, while the item
                                    // and rarity are the same ones as in the plain form.
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    return giveSpecificArtifact(ctx.getSource(), target, item, rarity);
                                })
                            )
                    );
                }

                root.then(artifactNode);
            }

            return root;
        }

        private static int giveSpecificArtifact(
            CommandSourceStack source,
            ServerPlayer target,
            Item artifactItem,
            ArtifactRarity rarity
        ) {
            // The name is read before the stack is handed to m_36054_, so the message reflects the
            // stack as built, whatever that call later does to it.
            ItemStack stack = ArtifactItem.withRarity(artifactItem, rarity);
            String name = stack.m_41786_().getString();

            // A false result passes the same stack to m_36176_ instead. Either way the command
            // reports success and returns 1.
            boolean added = target.m_150109_().m_36054_(stack);
            if (!added) {
                // Если в инвентаре нет места — дропаем предмет рядом
                target.m_36176_(stack, false);
            }

            source.m_288197_(
                () -> Component.m_237110_(
                    "dalterio.command.give_artifact.success",
                    name,
                    target.m_7755_().getString()
                ),
                true
            );

            return 1;
        }

        @SubscribeEvent
        public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only ServerPlayer entities get the packet. It carries the current isEmissionActive
            // value, so a joining client learns the flag at once instead of waiting for the next
            // change.
            if (event.getEntity() instanceof ServerPlayer player) {
                EmissionNetwork.sendToPlayer(player, new EmissionSkyPacket(EmissionHandler.isEmissionActive()));
            }
        }
    }

}
