/*
 * Declares the dalterio namespace's menu types in one DeferredRegister, so each MenuType is built
 * by its supplier only when Forge's menu registry event runs, not when the class loads. Four
 * entries reuse ContainerMenu and differ only in the int and double passed to its constructor;
 * they ignore the extra-data buffer. The other six pass that buffer, unread, to their own menu
 * classes. Calling get() on any entry works only after MENUS has been attached to the mod event
 * bus and registration has run.
 */
package com.dalterio;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dalterio");

    /**
     * The factory calls KSM_MENU.get() inside its own initializer. The class-qualified name avoids
     * Java's self-reference error. The lambda runs only when a client builds the menu, and by then
     * the entry is filled.
     */
    public static final RegistryObject<MenuType<ContainerMenu>> KSM_MENU = MENUS.register("ksm_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> new ContainerMenu(ModMenuTypes.KSM_MENU.get(), windowId, inv, 4, 1.2)));

    public static final RegistryObject<MenuType<ContainerMenu>> BERLOGA_MENU = MENUS.register("berloga_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> new ContainerMenu(ModMenuTypes.BERLOGA_MENU.get(), windowId, inv, 6, 1.0)));

    public static final RegistryObject<MenuType<ContainerMenu>> HIVE_MENU = MENUS.register("hive_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> new ContainerMenu(ModMenuTypes.HIVE_MENU.get(), windowId, inv, 5, 1.05)));

    public static final RegistryObject<MenuType<ContainerMenu>> LEGEND_ZONE_MENU = MENUS.register("legend_zone_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> new ContainerMenu(ModMenuTypes.LEGEND_ZONE_MENU.get(), windowId, inv, 8, 1.15)));

    /**
     * From here on, each factory forwards the opening packet's buffer to the constructor. What the
     * server writes when it opens one of these menus is therefore what that class receives.
     */
    public static final RegistryObject<MenuType<SharpenerMenu>> SHARPENER_MENU = MENUS.register("sharpener_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new SharpenerMenu(windowId, inv, buf)));

    public static final RegistryObject<MenuType<ChargingStationMenu>> CHARGING_STATION_MENU = MENUS.register("charging_station_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new ChargingStationMenu(windowId, inv, buf)));

    public static final RegistryObject<MenuType<NooConverterMenu>> NOO_CONVERTER_MENU = MENUS.register("noo_converter_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new NooConverterMenu(windowId, inv, buf)));

    public static final RegistryObject<MenuType<ProtoConverterMenu>> PROTO_CONVERTER_MENU = MENUS.register("proto_converter_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new ProtoConverterMenu(windowId, inv, buf)));

    public static final RegistryObject<MenuType<ResearchStationMenu>> RESEARCH_STATION_MENU = MENUS.register("research_station_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new ResearchStationMenu(windowId, inv, buf)));

    public static final RegistryObject<MenuType<TraderMenu>> TRADER_MENU = MENUS.register("trader_menu",
            () -> IForgeMenuType.create((windowId, inv, buf) -> new TraderMenu(windowId, inv, buf)));
}
