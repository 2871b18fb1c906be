/*
 * Defines a humanoid NPC that stays in place and now and then plays one of four long sound clips.
 * On the server, each tick counts `ticksUntilNextBark` down. At zero, `tryStartBark` picks a clip
 * and asks `AmbientNpcTalkCoordinator.tryClaim` for the dimension's shared channel. If the claim
 * succeeds, the clip plays and the next attempt waits for the clip's length; if it fails, the
 * entity retries after 20–60 ticks. The skin index is a synced data value that is kept in range
 * modulo the skin pool, saved and loaded with the entity, and read by the renderer through
 * `getSkinTexture`. Movement is held at zero three ways: a zero speed attribute, a `travel`
 * override that moves by a zero vector, and velocity cleared at spawn.
 */
package com.dalterio.npc;

import com.dalterio.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Фоновый NPC, который стоит на месте.
 *
 * Движение отключено, он только смотрит на игроков и по сторонам и
 * время от времени рассказывает анекдот-звук; очерёдность между NPC
 * задаёт {@link AmbientNpcTalkCoordinator}.
 */
public class AmbientNpcEntity extends PathfinderMob {

    // ══════════════════════════════════════════════════════════════
    //  Скин (датасинк)
    // ══════════════════════════════════════════════════════════════

    private static final EntityDataAccessor<Integer> SKIN_VARIANT =
            SynchedEntityData.m_135353_(AmbientNpcEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Key for the saved skin index. Loading reads it only when present, so a tag without it keeps
     * the random skin chosen in the constructor.
     */
    private static final String TAG_SKIN_VARIANT = "SkinVariant";

    // ══════════════════════════════════════════════════════════════
    //  Анекдоты
    // ══════════════════════════════════════════════════════════════

    /** Пары "звук + длительность в тиках" — длительность занимает общий канал координатора. */
    private record Bark(RegistryObject<SoundEvent> sound, int durationTicks) {}

    /**
     * Durations are in ticks, the time the coordinator treats the channel as taken; at 20 ticks
     * per second, 258 ticks is about 12.9 s and 5390 ticks about 4.5 min.
     */
    private static final Bark[] BARKS = {
            new Bark(ModSounds.NPC_ANEKDOT_1, 258),
            new Bark(ModSounds.NPC_ANEKDOT_2, 590),
            new Bark(ModSounds.NPC_ANEKDOT_3, 1029),
            new Bark(ModSounds.NPC_ANEKDOT_4, 5390),
    };

    /** Повторная попытка захвата канала, если другой NPC сейчас говорит. */
    private static final int RETRY_MIN_TICKS = 20;
    /**
     * The retry delay is `MIN + nextInt(MAX - MIN + 1)`, i.e. `20 + nextInt(41)`, which is 20 to
     * 60 ticks inclusive.
     */
    private static final int RETRY_MAX_TICKS = 60;

    /**
     * Decremented once per server tick and replaced by whatever `tryStartBark` returns when it
     * reaches zero.
     */
    private int ticksUntilNextBark;

    // ══════════════════════════════════════════════════════════════
    //  Construction
    // ══════════════════════════════════════════════════════════════

    public AmbientNpcEntity(EntityType<? extends AmbientNpcEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        // The first attempt comes 20 to 60 ticks after creation (`nextInt(41)` gives 0..40); with
        // no random source the delay is exactly 20.
        this.ticksUntilNextBark = RETRY_MIN_TICKS + (this.f_19796_ != null ? this.f_19796_.m_188503_(41) : 0);

        // Скин задаём в момент конструкции — Data tracker уже доступен,
        // случайный вариант берётся из RNG сущности.
        this.f_19804_.m_135381_(SKIN_VARIANT,
                this.f_19796_ != null ? this.f_19796_.m_188503_(AmbientNpcSkins.SKINS.length) : 0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // This runs inside the superclass constructor, so the slot already exists when the
        // constructor's random assignment overwrites this default 0.
        this.f_19804_.m_135372_(SKIN_VARIANT, 0);
    }

    // ══════════════════════════════════════════════════════════════
    //  Скин — публичный API для спавнера (по индексу маркера)
    // ══════════════════════════════════════════════════════════════

    /** Вызывается спавнером с индексом маркера. */
    public void setSkinVariant(int variant) {
        // `floorMod` maps any int into 0..10 for the 11 skins; for example 13 becomes 2 and -1
        // becomes 10, so negative or oversized marker indexes still give a valid skin.
        this.f_19804_.m_135381_(SKIN_VARIANT,
                Math.floorMod(variant, AmbientNpcSkins.SKINS.length));
    }

    public int getSkinVariant() {
        // Every write goes through `floorMod`, `nextInt(length)` or the default 0, so the value
        // here is always a valid pool index.
        return this.f_19804_.m_135370_(SKIN_VARIANT);
    }

    /** Текстура для рендерера. Совпадает с тем, что отразилось в датасинке. */
    public ResourceLocation getSkinTexture() {
        // `AmbientNpcSkins.get` reduces the index modulo the pool again, so an out-of-range value
        // could not index past the array.
        return AmbientNpcSkins.get(getSkinVariant());
    }

    // ══════════════════════════════════════════════════════════════
    //  NBT
    // ══════════════════════════════════════════════════════════════

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves the current index so the same texture comes back after the world reloads.
        tag.m_128405_(TAG_SKIN_VARIANT, getSkinVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A stored value is normalised again on load, so an index saved when the pool was larger
        // wraps instead of failing.
        if (tag.m_128441_(TAG_SKIN_VARIANT)) {
            setSkinVariant(tag.m_128451_(TAG_SKIN_VARIANT));
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  AI / Attributes
    // ══════════════════════════════════════════════════════════════

    public static AttributeSupplier.Builder createAttributes() {
        // Max health 20, movement speed 0, follow range 16. A zero speed gives any movement
        // request no speed, backing up the `travel` override.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    /**
     * No movement goals are registered; a lower number means higher priority, so floating comes
     * first, then looking at players, then random looking.
     */
    protected void m_8099_() {
        // Только плавание и взгляд на игрока / по сторонам.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Turns the head toward players within 8 blocks.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData,
                                  @Nullable CompoundTag tag) {
        // Строго на месте — только что заспавненного тряхнуть не должно.
        this.m_20256_(Vec3.f_82478_);
        // Velocity is cleared before delegating, so the newly placed entity does not carry motion
        // into its first tick.
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
    }

    public void m_7023_(Vec3 travelVector) {
        // The incoming travel vector is discarded and only a zero self-move is made, so neither AI
        // nor input can move the body.
        this.m_6478_(MoverType.SELF, Vec3.f_82478_);
    }

    // ══════════════════════════════════════════════════════════════
    //  Bark loop
    // ══════════════════════════════════════════════════════════════

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Bark logic runs only on the server, so the countdown and coordinator claims exist there
        // alone; the cast on the next lines depends on this early return.
        if (this.m_9236_().f_46443_) return;

        this.ticksUntilNextBark--;
        // `<=` rather than `==` still fires if the counter ever starts at or below zero.
        if (this.ticksUntilNextBark <= 0) {
            this.ticksUntilNextBark = tryStartBark((ServerLevel) this.m_9236_());
        }
    }

    private int tryStartBark(ServerLevel level) {
        // A clip is picked uniformly before the claim; if the claim fails, the next attempt picks
        // again.
        Bark bark = BARKS[this.f_19796_.m_188503_(BARKS.length)];

        // A refused claim plays nothing and leaves the coordinator unchanged.
        if (!AmbientNpcTalkCoordinator.tryClaim(level, bark.durationTicks())) {
            // Канал занят — попробуем снова через случайную паузу.
            return RETRY_MIN_TICKS + this.f_19796_.m_188503_(RETRY_MAX_TICKS - RETRY_MIN_TICKS + 1);
        }

        // Example: clip 2 claims 590 ticks plus a 200–400 gap. The entity returns 590, is refused
        // while the gap runs, and then retries every 20–60 ticks until the channel is free.
        playBark(bark);
        // Следующая попытка — после окончания анекдота; паузу между фразами
        // держит координатор.
        return bark.durationTicks();
    }

    private void playBark(Bark bark) {
        // Plays at the entity's block position with no excluded player; pitch is `0.9 + nextFloat
        // * 0.2`, so it ranges from 0.9 to 1.1.
        this.m_9236_().m_5594_(null, this.m_20183_(),
                bark.sound().get(), SoundSource.NEUTRAL, 1.0f,
                0.9f + this.f_19796_.m_188501_() * 0.2f);
    }

    // ══════════════════════════════════════════════════════════════
    //  Misc
    // ══════════════════════════════════════════════════════════════

    public boolean m_6785_(double distanceToClosestPlayer) {
        // Не деспавнимся вдали от игрока.
        return false;
    }

    public boolean m_6040_() {
        return true;
    }
}
