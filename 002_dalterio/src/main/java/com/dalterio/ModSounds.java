/*
 * Registers the mod's sound events with Forge through one DeferredRegister, in sections marked by
 * the existing comments. Every entry follows one pattern: a registry name, a ResourceLocation in
 * namespace dalterio with the same path, and a float, which is the only setting that varies
 * between entries. Each supplier runs when the sound event registry is populated, so the static
 * fields are handles whose get() fails until then.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds static registrations only, with no methods. Adding a sound means adding a field here and a
 * matching entry in the assets/dalterio/sounds.json file that the game loads for this namespace.
 */
public class ModSounds {
    /**
     * The namespace "dalterio" here must equal the one in every ResourceLocation below. Otherwise
     * the registered key and the event's own location would name two different ids.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dalterio");

    // --- ЗОНА БИО ---
    public static final RegistryObject<SoundEvent> BIO_ZONE_MUSIC_1 = SOUNDS.register("bio_zone_music_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "bio_zone_music_1"), 16.0f));
    /**
     * The bio tracks use suffixes 1 to 4, each at 16.0f. The suffix exists only inside the strings
     * and no array collects these fields, so any code that picks among them has to name each field
     * itself.
     */
    public static final RegistryObject<SoundEvent> BIO_ZONE_MUSIC_2 = SOUNDS.register("bio_zone_music_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "bio_zone_music_2"), 16.0f));
    public static final RegistryObject<SoundEvent> BIO_ZONE_MUSIC_3 = SOUNDS.register("bio_zone_music_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "bio_zone_music_3"), 16.0f));
    public static final RegistryObject<SoundEvent> BIO_ZONE_MUSIC_4 = SOUNDS.register("bio_zone_music_4",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "bio_zone_music_4"), 16.0f));

    // --- ЗОНА ТЕРМО ---
    public static final RegistryObject<SoundEvent> THERMO_ZONE_MUSIC_1 = SOUNDS.register("thermo_zone_music_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "thermo_zone_music_1"), 16.0f));
    /**
     * There are only three thermo tracks, against four each for bio, psi and red forest, so this
     * group has no suffix 4.
     */
    public static final RegistryObject<SoundEvent> THERMO_ZONE_MUSIC_2 = SOUNDS.register("thermo_zone_music_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "thermo_zone_music_2"), 16.0f));
    public static final RegistryObject<SoundEvent> THERMO_ZONE_MUSIC_3 = SOUNDS.register("thermo_zone_music_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "thermo_zone_music_3"), 16.0f));

    // --- ЗОНА ПСИ ---
    public static final RegistryObject<SoundEvent> PSI_ZONE_MUSIC_1 = SOUNDS.register("psi_zone_music_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "psi_zone_music_1"), 16.0f));
    /**
     * Psi music follows the bio layout exactly: ids dalterio:psi_zone_music_1 through _4, all at
     * 16.0f.
     */
    public static final RegistryObject<SoundEvent> PSI_ZONE_MUSIC_2 = SOUNDS.register("psi_zone_music_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "psi_zone_music_2"), 16.0f));
    public static final RegistryObject<SoundEvent> PSI_ZONE_MUSIC_3 = SOUNDS.register("psi_zone_music_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "psi_zone_music_3"), 16.0f));
    public static final RegistryObject<SoundEvent> PSI_ZONE_MUSIC_4 = SOUNDS.register("psi_zone_music_4",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "psi_zone_music_4"), 16.0f));

    // --- ЗОНА КРАСНЫЙ ЛЕС ---
    public static final RegistryObject<SoundEvent> RED_FOREST_MUSIC_1 = SOUNDS.register("red_forest_music_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "red_forest_music_1"), 16.0f));
    /**
     * Red forest is the last four-track zone group. Its ids start with red_forest_music_ rather
     * than a zone_music pattern, so string matching on "_zone_music_" would not find them.
     */
    public static final RegistryObject<SoundEvent> RED_FOREST_MUSIC_2 = SOUNDS.register("red_forest_music_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "red_forest_music_2"), 16.0f));
    public static final RegistryObject<SoundEvent> RED_FOREST_MUSIC_3 = SOUNDS.register("red_forest_music_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "red_forest_music_3"), 16.0f));
    public static final RegistryObject<SoundEvent> RED_FOREST_MUSIC_4 = SOUNDS.register("red_forest_music_4",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "red_forest_music_4"), 16.0f));

    // Звуки Выброса
    public static final RegistryObject<SoundEvent> EMISSION_WARNING = SOUNDS.register("emission_warning",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "emission_warning"), 16.0f));
    /**
     * Both emission events use 16.0f, the same value as the zone music, while the machine hums
     * below drop to 12.0f.
     */
    public static final RegistryObject<SoundEvent> EMISSION_ACTIVE = SOUNDS.register("emission_active",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "emission_active"), 16.0f));

    // --- ЗВУКИ МЕХАНИЗМОВ (NOO-КОНВЕРТЕР) ---
    public static final RegistryObject<SoundEvent> NOO_CONVERTER_HUM = SOUNDS.register("noo_converter_hum",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "noo_converter_hum"), 12.0f));
    /**
     * Each converter has a hum at 12.0f and an extract sound at 16.0f. The noo and proto pairs are
     * identical apart from their ids, so changing one pair's float leaves the other pair
     * unchanged.
     */
    public static final RegistryObject<SoundEvent> NOO_CONVERTER_EXTRACT = SOUNDS.register("noo_converter_extract",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "noo_converter_extract"), 16.0f));

    // --- ЗВУКИ МЕХАНИЗМОВ (PROTO-КОНВЕРТЕР) ---
    public static final RegistryObject<SoundEvent> PROTO_CONVERTER_HUM = SOUNDS.register("proto_converter_hum",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "proto_converter_hum"), 12.0f));
    /**
     * Keep the proto path string identical to its registry name, as in the noo pair above, or the
     * two ids diverge.
     */
    public static final RegistryObject<SoundEvent> PROTO_CONVERTER_EXTRACT = SOUNDS.register("proto_converter_extract",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "proto_converter_extract"), 16.0f));

    // --- ВЕТЕР ---
    public static final RegistryObject<SoundEvent> ZGRLS_WIND_1 = SOUNDS.register("zgrls_wind_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "zgrls_wind_1"), 32.0f));
    /**
     * Wind uses 32.0f, the largest float in this class and twice the zone music's 16.0f.
     */
    public static final RegistryObject<SoundEvent> ZGRLS_WIND_2 = SOUNDS.register("zgrls_wind_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "zgrls_wind_2"), 32.0f));
    public static final RegistryObject<SoundEvent> ZGRLS_WIND_3 = SOUNDS.register("zgrls_wind_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "zgrls_wind_3"), 32.0f));

    // --- АРТЕФАКТЫ И ДЕТЕКТОР ---
    public static final RegistryObject<SoundEvent> ARTIFACT_GROUND_AMBIENT = SOUNDS.register("artifact_ground_ambient",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "artifact_ground_ambient"), 10.0f));
    /**
     * Ground ambient at 10.0f, held ambient at 6.0f and the detector click at 4.0f give this
     * section the three smallest floats in the class. Every other entry uses 12, 16, 24 or 32.
     */
    public static final RegistryObject<SoundEvent> ARTIFACT_HELD_AMBIENT = SOUNDS.register("artifact_held_ambient",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "artifact_held_ambient"), 6.0f)); // Тише, если в руке
    /**
     * At 4.0f, the detector click is the lowest value registered here.
     */
    public static final RegistryObject<SoundEvent> DETECTOR_CLICK = SOUNDS.register("detector_click",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "detector_click"), 4.0f));

    // --- ЗВУКИ ЭФФЕКТОВ ---
    public static final RegistryObject<SoundEvent> PSI_ELECTRO_DISCHARGE = SOUNDS.register("psi_electro_discharge",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "psi_electro_discharge"), 16.0f));

    // --- КЛОНДАЙК ---
    public static final RegistryObject<SoundEvent> KLONDIKE_MUSIC_1 = SOUNDS.register("klondike_music_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_music_1"), 16.0f));
    /**
     * The Klondike music pair matches the zone music's 16.0f, while the Klondike effects that
     * follow use 12.0f.
     */
    public static final RegistryObject<SoundEvent> KLONDIKE_MUSIC_2 = SOUNDS.register("klondike_music_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_music_2"), 16.0f));

    /**
     * The four Klondike effects all use 12.0f, and their ids differ only after the klondike_sfx_
     * prefix.
     */
    public static final RegistryObject<SoundEvent> KLONDIKE_SFX_BANG = SOUNDS.register("klondike_sfx_bang",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_sfx_bang"), 12.0f));
    public static final RegistryObject<SoundEvent> KLONDIKE_SFX_POLTERGEIST = SOUNDS.register("klondike_sfx_poltergeist",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_sfx_poltergeist"), 12.0f));
    public static final RegistryObject<SoundEvent> KLONDIKE_SFX_KNOCKING = SOUNDS.register("klondike_sfx_knocking",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_sfx_knocking"), 12.0f));
    /**
     * The basement ambience carries the same klondike_sfx_ prefix and 12.0f as the three effects
     * above it.
     */
    public static final RegistryObject<SoundEvent> KLONDIKE_SFX_BASEMENT_AMBIENCE = SOUNDS.register("klondike_sfx_basement_ambience",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "klondike_sfx_basement_ambience"), 12.0f));

    // --- АНЕКДОТЫ NPC ---
    public static final RegistryObject<SoundEvent> NPC_ANEKDOT_1 = SOUNDS.register("npc_anekdot_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "npc_anekdot_1"), 12.0f));
    /**
     * The four npc_anekdot events share 12.0f, the same value as the machine hums and the Klondike
     * effects.
     */
    public static final RegistryObject<SoundEvent> NPC_ANEKDOT_2 = SOUNDS.register("npc_anekdot_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "npc_anekdot_2"), 12.0f));
    public static final RegistryObject<SoundEvent> NPC_ANEKDOT_3 = SOUNDS.register("npc_anekdot_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "npc_anekdot_3"), 12.0f));
    public static final RegistryObject<SoundEvent> NPC_ANEKDOT_4 = SOUNDS.register("npc_anekdot_4",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "npc_anekdot_4"), 12.0f));

    // --- РАДИО ВАЛЬХАЛЛА ---
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_1 = SOUNDS.register("valhalla_radio_1",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_1"), 24.0f));
    /**
     * Radio entries run from 1 to 13, each at 24.0f, which sits between the music's 16.0f and the
     * wind's 32.0f. The suffix is not zero-padded, so in plain string order valhalla_radio_10
     * sorts before valhalla_radio_2.
     */
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_2 = SOUNDS.register("valhalla_radio_2",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_2"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_3 = SOUNDS.register("valhalla_radio_3",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_3"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_4 = SOUNDS.register("valhalla_radio_4",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_4"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_5 = SOUNDS.register("valhalla_radio_5",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_5"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_6 = SOUNDS.register("valhalla_radio_6",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_6"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_7 = SOUNDS.register("valhalla_radio_7",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_7"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_8 = SOUNDS.register("valhalla_radio_8",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_8"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_9 = SOUNDS.register("valhalla_radio_9",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_9"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_10 = SOUNDS.register("valhalla_radio_10",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_10"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_11 = SOUNDS.register("valhalla_radio_11",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_11"), 24.0f));
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_12 = SOUNDS.register("valhalla_radio_12",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_12"), 24.0f));
    /**
     * This is the last registration. A sound appended after it still needs a ResourceLocation path
     * equal to its registry name, as every entry above keeps.
     */
    public static final RegistryObject<SoundEvent> VALHALLA_RADIO_13 = SOUNDS.register("valhalla_radio_13",
            () -> SoundEvent.m_262856_(new ResourceLocation("dalterio", "valhalla_radio_13"), 24.0f));
}
