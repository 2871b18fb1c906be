/*
 * Defines a portable container item whose slot count, stat multiplier, protection and menu type
 * are fixed per instance by the constructor. Using it on the server opens a ContainerMenu sized by
 * slots. Its tooltip rebuilds the stored inventory from the stack's "Inventory" tag and sums the
 * bonuses of the artifacts inside. The Curios capability exposes a ContainerCurio that reads that
 * same tag, so the tooltip and the curio see one shared stored inventory.
 */
package com.dalterio;

import java.util.List;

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
     * Slot count used both for the menu and for every ItemStackHandler rebuilt from the stack's
     * tag.
     */
    private final int slots;
    /**
     * Scales the summed speed, health, regen, saturation and damage in the tooltip, and is also
     * handed to the menu and the curio; the psi, bio and thermo totals are not scaled by it.
     */
    private final double multiplier;
    /**
     * Fraction that cuts only positive psi, bio and thermo contributions; for example, 0.25 keeps
     * 75% of a positive value.
     */
    private final double protection;
    private final RegistryObject<MenuType<ContainerMenu>> menuType;

    public ModContainerItem(Properties properties, int slots, double multiplier, double protection,
                            Rarity rarity, RegistryObject<MenuType<ContainerMenu>> menuType) {
        super(properties.m_41497_(rarity));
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
        // The screen opens only when f_46443_ is false and the player is a ServerPlayer; the held
        // stack is returned in either branch.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return stack.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                    // The menu receives this item's slots and multiplier, but not its protection.
                    return new ContainerMenu(menuType.get(), windowId, inv, slots, multiplier);
                }
            });
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Protection is shown as a truncated whole percent, so 0.25 becomes 25.
        tooltip.add(Component.m_237110_("dalterio.container.protection", (int)(protection * 100)));

        double totalSpeed = 0, totalHealth = 0, totalRegen = 0, totalSaturation = 0, totalDamage = 0;
        double totalPsi = 0, totalBio = 0, totalThermo = 0;

        // Without a tag or an "Inventory" entry, every total stays zero and the tooltip ends with
        // the empty line.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Inventory")) {
            // A throwaway handler sized by slots is filled from the tag only to read the contents;
            // nothing is written back to the stack.
            ItemStackHandler handler = new ItemStackHandler(slots);
            handler.deserializeNBT(stack.m_41783_().m_128469_("Inventory"));
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack slotStack = handler.getStackInSlot(i);
                if (!slotStack.m_41619_()) {
                    ArtifactData data = ArtifactData.get(slotStack.m_41720_());
                    // Items with no ArtifactData entry are skipped and add nothing.
                    if (data != null) {
                        int count = slotStack.m_41613_();
                        // Each stack adds value × count × rarity multiplier; for example, speed
                        // 0.05 with count 2 and a rarity multiplier of 1.5 adds 0.15.
                        double rarityMult = ArtifactItem.getArtifactRarity(slotStack).multiplier;
                        totalSpeed += data.speed * count * rarityMult;
                        totalHealth += data.health * count * rarityMult;
                        totalRegen += data.regen * count * rarityMult;
                        totalSaturation += data.saturation * count * rarityMult;
                        totalDamage += data.damage * count * rarityMult;

                        // Psi, bio and thermo use count only, without the rarity multiplier.
                        double psiRaw = data.psi * count;
                        double bioRaw = data.bio * count;
                        double thermoRaw = data.thermo * count;

                        // Protection reduces only positive contributions: psi 2 × count 3 = 6 with
                        // protection 0.25 adds 4.5, while a value of -6 is added unchanged.
                        totalPsi += psiRaw > 0 ? psiRaw * (1 - protection) : psiRaw;
                        totalBio += bioRaw > 0 ? bioRaw * (1 - protection) : bioRaw;
                        totalThermo += thermoRaw > 0 ? thermoRaw * (1 - protection) : thermoRaw;
                    }
                }
            }
        }

        // The container multiplier is applied once to the summed totals, so the 0.15 speed above
        // with multiplier 0.8 becomes 0.12 and is shown as +12.0.
        totalSpeed *= multiplier;
        totalHealth *= multiplier;
        totalRegen *= multiplier;
        totalSaturation *= multiplier;
        totalDamage *= multiplier;

        // The check uses the scaled totals, so a container holding only non-artifacts, or
        // artifacts whose values cancel out, still shows the empty line.
        boolean hasStats = totalSpeed != 0 || totalHealth != 0 || totalRegen != 0 ||
                totalSaturation != 0 || totalDamage != 0 || totalPsi != 0 || totalBio != 0 || totalThermo != 0;

        if (hasStats) {
            tooltip.add(Component.m_237115_("dalterio.container.total_bonuses"));
            if (totalSpeed != 0) {
                String sign = totalSpeed > 0 ? "+" : "";
                // §a is green and §c is red; positive speed, health, regen, saturation and damage
                // totals are shown in green.
                String color = totalSpeed > 0 ? "§a" : "§c";
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.speed", color, sign + String.format("%.1f", totalSpeed * 100))));
            }
            if (totalHealth != 0) {
                String sign = totalHealth > 0 ? "+" : "";
                String color = totalHealth > 0 ? "§a" : "§c";
                // Health is halved for display, so a total of 4.0 shows as +2.0.
                tooltip.add(Component.m_237113_(translateStat("dalterio.stat.health", color, sign + String.format("%.1f", totalHealth / 2.0))));
            }
            if (totalRegen != 0) {
                String sign = totalRegen > 0 ? "+" : "";
                String color = totalRegen > 0 ? "§a" : "§c";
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
                // For psi, bio and thermo the colours are swapped: positive totals are red and
                // negative ones are green.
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
        } else {
            tooltip.add(Component.m_237115_("dalterio.container.empty"));
        }
    }

    /**
     * Looks up the key's template in the current Language, fills in the formatted value, and puts
     * the colour code in front of the whole translated line.
     */
    private static String translateStat(String key, String color, Object... args) {
        String template = Language.m_128107_().m_6834_(key);
        return color + String.format(template, args);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return new ICapabilityProvider() {
            // The curio is built on the first capability query and then reused by this provider.
            final LazyOptional<ICurio> curio = LazyOptional.of(() ->
                    new ContainerCurio(stack, slots, multiplier));
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                // Returns the curio only for the Curios item capability, and an empty optional for
                // any other capability or side.
                return CuriosCapability.ITEM.orEmpty(cap, curio);
            }
        };
    }

    /**
     * Curio view of a container stack; it carries slots and multiplier but not protection.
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
        public ItemStack getStack() { return stack; }
        public ItemStackHandler getInventory() {
            // A new handler is built on every call; if the tag has no "Inventory" entry, the
            // handler keeps all of its slots empty.
            ItemStackHandler handler = new ItemStackHandler(slots);
            CompoundTag tag = stack.m_41784_();
            if (tag.m_128441_("Inventory")) {
                handler.deserializeNBT(tag.m_128469_("Inventory"));
            }
            return handler;
        }
        public double getMultiplier() { return multiplier; }
    }
}
