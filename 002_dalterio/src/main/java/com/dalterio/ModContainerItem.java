/*
 * Implements an item that opens a container menu when used, carries its own slot count, multiplier
 * and protection values, and exposes itself to Curios as a curio. Using it on the server opens a
 * ContainerMenu built from the item's slots and multiplier. The tooltip shows protection and
 * efficiency percentages, then the stat totals that AnomalyStats computes from the stack.
 * initCapabilities attaches a ContainerCurio per stack, whose getInventory rebuilds an
 * ItemStackHandler from the stack's "Inventory" tag on every call. The constructor values are
 * final, so every stack of one item instance shares them.
 */
package com.dalterio;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class ModContainerItem extends Item {
    /**
     * Slot count used both for the opened menu and for the ItemStackHandler built by
     * ContainerCurio.
     */
    private final int slots;
    /**
     * Passed to the menu and to the curio, and shown in the tooltip as efficiency: 1.25 becomes
     * Math.round(125.0) = 125.
     */
    private final double multiplier;
    /**
     * Read only by the tooltip and getProtection in this class; the tooltip truncates it with an
     * int cast, so 0.5 shows as 50.
     */
    private final double protection;
    private final RegistryObject<MenuType<ContainerMenu>> menuType;

    public ModContainerItem(Properties props, int slots, double multiplier, double protection, Rarity rarity, RegistryObject<MenuType<ContainerMenu>> menuType) {
        super(props.m_41497_(rarity));
        this.slots = slots;
        this.multiplier = multiplier;
        this.protection = protection;
        this.menuType = menuType;
    }

    public int getSlots() { return slots; }
    public double getMultiplier() { return multiplier; }
    public double getProtection() { return protection; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // The screen is opened only on the server side and only for a ServerPlayer; on the client
        // nothing is opened here and the stack is simply handed back in the result.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    // The window title comes from the stack that was used rather than from a fixed
                    // key.
                    return stack.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                    // The menu receives only the item's slot count and multiplier, not the stack
                    // itself.
                    return new ContainerMenu(menuType.get(), windowId, inv, slots, multiplier);
                }
            });
        }
        
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The base item's lines come first; every line below is appended after them.
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237110_("dalterio.container.protection", (int)(protection * 100)));
        tooltip.add(Component.m_237110_("dalterio.container.efficiency", (int)Math.round(multiplier * 100)));

        // The ten totals come from AnomalyStats.fromContainer for this stack and this item, and
        // are only displayed here.
        AnomalyStats s = AnomalyStats.fromContainer(stack, this);
        double totalSpeed = s.speed;
        double totalHealth = s.health;
        double totalRegen = s.regen;
        double totalSaturation = s.saturation;
        double totalDamage = s.damage;
        double totalPsi = s.psi;
        double totalBio = s.bio;
        double totalThermo = s.thermo;
        double totalRadiation = s.radiation;
        double totalArmor = s.armor;

        // When all ten totals are exactly zero, the tooltip shows the empty line instead of a
        // bonus list.
        boolean hasStats = totalSpeed != 0 || totalHealth != 0 || totalRegen != 0 || totalSaturation != 0 ||
                       totalDamage != 0 || totalPsi != 0 || totalBio != 0 || totalThermo != 0 ||
                       totalRadiation != 0 || totalArmor != 0;

        if (hasStats) {
            tooltip.add(Component.m_237115_("dalterio.container.total_bonuses"));
            if (totalSpeed != 0) {
                // Negative values get no sign string because String.format already prints the
                // minus: a speed of -0.03 shows as -3.0, while 0.05 shows as +5.0 under the §a
                // code.
                String sign = totalSpeed > 0 ? "+" : "";
                String color = totalSpeed > 0 ? "§a" : "§c";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.speed", color, sign + String.format("%.1f", totalSpeed * 100))));
            }
            if (totalHealth != 0) {
                String sign = totalHealth > 0 ? "+" : "";
                String color = totalHealth > 0 ? "§a" : "§c";
                // Health is halved before display, so a total of 4.0 reads +2.0.
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.health", color, sign + String.format("%.1f", totalHealth / 2.0))));
            }
            if (totalRegen != 0) {
                String sign = totalRegen > 0 ? "+" : "";
                String color = totalRegen > 0 ? "§a" : "§c";
                // Regen and saturation are shown with two decimals; the other stats use one.
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.regen", color, sign + String.format("%.2f", totalRegen))));
            }
            if (totalSaturation != 0) {
                String sign = totalSaturation > 0 ? "+" : "";
                String color = totalSaturation > 0 ? "§a" : "§c";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.saturation", color, sign + String.format("%.2f", totalSaturation))));
            }
            if (totalDamage != 0) {
                String sign = totalDamage > 0 ? "+" : "";
                String color = totalDamage > 0 ? "§a" : "§c";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.damage", color, sign + String.format("%.1f", totalDamage))));
            }
            if (totalPsi != 0) {
                String sign = totalPsi > 0 ? "+" : "";
                // For psi, bio, thermo and radiation the colour codes are swapped: a positive
                // total uses §c (red) and a negative one §a (green), unlike speed, health, regen,
                // saturation, damage and armor.
                String color = totalPsi > 0 ? "§c" : "§a";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.psi", color, sign + String.format("%.1f", totalPsi))));
            }
            if (totalBio != 0) {
                String sign = totalBio > 0 ? "+" : "";
                String color = totalBio > 0 ? "§c" : "§a";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.bio", color, sign + String.format("%.1f", totalBio))));
            }
            if (totalThermo != 0) {
                String sign = totalThermo > 0 ? "+" : "";
                String color = totalThermo > 0 ? "§c" : "§a";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.thermo", color, sign + String.format("%.1f", totalThermo))));
            }
            if (totalRadiation != 0) {
                String sign = totalRadiation > 0 ? "+" : "";
                String color = totalRadiation > 0 ? "§c" : "§a";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.radiation", color, sign + String.format("%.1f", totalRadiation))));
            }
            if (totalArmor != 0) {
                String sign = totalArmor > 0 ? "+" : "";
                String color = totalArmor > 0 ? "§a" : "§c";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.armor", color, sign + String.format("%.1f", totalArmor))));
            }
        } else {
            tooltip.add(Component.m_237115_("dalterio.container.empty"));
        }
    }

    private static String translateStat(String key, String color, Object... args) {
        // Looks the key up in the current Language and uses the result as a format string, so the
        // localized text must hold a specifier such as %s for the value to appear; the colour code
        // is then put in front.
        String template = Language.m_128107_().m_6834_(key);
        return color + String.format(template, args);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ICapabilityProvider() {
            // The curio is created on first request and reused for as long as this provider lives;
            // it holds the stack plus the item's slots and multiplier.
            final LazyOptional<ICurio> curio = LazyOptional.of(() -> new ContainerCurio(stack, slots, multiplier));
            @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
                // orEmpty hands out the curio only when cap is the Curios item capability and
                // returns an empty optional for any other capability.
                return CuriosCapability.ITEM.orEmpty(cap, curio);
            }
        };
    }

    /**
     * Curio view of one container stack; it keeps no inventory of its own and reads from the stack
     * whenever asked.
     */
    public static class ContainerCurio implements ICurio {
        private final ItemStack stack;
        private final int slots;
        private final double multiplier;

        public ContainerCurio(ItemStack stack, int slots, double multiplier) {
            this.stack = stack;
            this.slots = slots;
            this.multiplier = multiplier;
        }

        @Override
        public ItemStack getStack() {
            return stack;
        }

        public ItemStackHandler getInventory() {
            // A new handler is built on every call, so edits to it are not written back to the
            // stack by this method; without an "Inventory" tag, all slots stay empty.
            ItemStackHandler handler = new ItemStackHandler(slots);
            CompoundTag tag = stack.m_41784_();
            if (tag.m_128441_("Inventory")) {
                handler.deserializeNBT(tag.m_128469_("Inventory"));
            }
            return handler;
        }

        public double getMultiplier() {
            return multiplier;
        }
    }
}
