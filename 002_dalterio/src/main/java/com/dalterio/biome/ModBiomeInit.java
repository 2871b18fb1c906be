/*
 * Builds the Biome for the bio zone from the feature and carver lookups the caller passes in.
 * bioZone assembles three parts. The first is special effects with fixed colors, ambient particles
 * and optional music. The second is generation settings with three BiomeDefaultFeatures groups
 * plus seven placed features from the dalterio namespace. The third is a spawn list.
 * Biome.BiomeBuilder then combines all three with fixed literal values. No state is kept, so each
 * call returns a freshly built Biome.
 */
package com.dalterio.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.registries.ForgeRegistries;

public class ModBiomeInit {

    public static Biome bioZone(HolderGetter<PlacedFeature> featureGetter,
                                HolderGetter<ConfiguredWorldCarver<?>> carverGetter) {

        // The music is looked up by name in the Forge sound registry at call time. If the lookup
        // yields null, the effects are built without music instead of failing.
        SoundEvent musicSound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("dalterio", "bio_zone_music_1"));

        BiomeSpecialEffects.Builder effectsBuilder = new BiomeSpecialEffects.Builder()
                .m_48019_(0x2A4A28)
                .m_48034_(0x2D6B3A)
                .m_48037_(0x1A3D22)
                .m_48040_(0x4A6B3E)
                .m_48045_(0x3D7A2E)
                .m_48043_(0x2D6B1A)
                .m_48029_(new AmbientParticleSettings(ParticleTypes.f_175833_, 0.012f));

        if (musicSound != null) {
            effectsBuilder.m_48021_(
                    new Music(Holder.m_205709_(musicSound), 600, 1200, true)
            );
        }

        // The effects are built only after the optional music step, so the music must be applied
        // before this line to take effect.
        BiomeSpecialEffects effects = effectsBuilder.m_48018_();

        // Each key below is resolved through featureGetter, so every listed dalterio placed
        // feature must be reachable through the getter passed in.
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(featureGetter, carverGetter);
        BiomeDefaultFeatures.m_194720_(generation);
        BiomeDefaultFeatures.m_126814_(generation);
        BiomeDefaultFeatures.m_126822_(generation);

        // All seven custom features go into VEGETAL_DECORATION in the order they are added; each
        // ResourceKey pairs its name with the placed-feature registry.
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_dead_tree"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_water_patch"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_fern"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_flowers"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_moss"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_azalea"))));
        generation.m_255419_(net.minecraft.world.level.levelgen.GenerationStep.Decoration.VEGETAL_DECORATION,
                featureGetter.m_255043_(ResourceKey.m_135785_(Registries.f_256988_,
                        new ResourceLocation("dalterio", "bio_grass"))));

        // SpawnerData takes an entity type, a weight and the minimum and maximum group size. The
        // monster weights sum to 120, so the 95-weight entry gets about 79% of monster picks and
        // always spawns in groups of 4.
        MobSpawnSettings.Builder spawns = new MobSpawnSettings.Builder();
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20526_, 10, 1, 4));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 95, 4, 4));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20495_, 15, 1, 1));
        spawns.m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_217012_, 10, 2, 5));

        // The boolean and the two float values are literals, so every biome built here gets the
        // same settings.
        return new Biome.BiomeBuilder()
                .m_264558_(true)
                .m_47609_(0.8f)
                .m_47611_(0.9f)
                .m_47603_(effects)
                .m_47605_(spawns.m_48381_())
                .m_47601_(generation.m_255380_())
                .m_47592_();
    }
}
