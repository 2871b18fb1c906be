// Stand-in for the host's API: net.minecraft.world.entity.EntityType (factory, category and size; the vanilla types the mod names register under minecraft: ids).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = vanilla("player",
            Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Mob> f_20501_ = vanilla("zombie",
            Builder.<Mob>m_20704_((t, l) -> new Mob(t, l) { }, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Mob> f_20495_ = vanilla("witch",
            Builder.<Mob>m_20704_((t, l) -> new Mob(t, l) { }, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Mob> f_20526_ = vanilla("slime",
            Builder.<Mob>m_20704_((t, l) -> new Mob(t, l) { }, MobCategory.MONSTER).m_20699_(2.04F, 2.04F));
    public static final EntityType<Mob> f_217012_ = vanilla("frog",
            Builder.<Mob>m_20704_((t, l) -> new Mob(t, l) { }, MobCategory.CREATURE).m_20699_(0.5F, 0.5F));
    /**
     * Minecarts are plain entities here with no riding or rail movement, unlike the real minecart
     * type.
     */
    public static final EntityType<Entity> f_20469_ = vanilla("minecart",
            Builder.<Entity>m_20704_(PlainEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.7F));

    static {
        // The player gets only the base living attributes plus speed and attack damage here; the
        // real player has more, such as attack speed and luck.
        DefaultAttributes.putVanilla(f_20532_, LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_());
        DefaultAttributes.putVanilla(f_20501_, Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22265_());
        DefaultAttributes.putVanilla(f_20495_, Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 26.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        DefaultAttributes.putVanilla(f_217012_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22265_());
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width, height;
    final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    /** A new entity of this type in the level (not yet added to it); null for types that cannot be created so. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** "entity.<namespace>.<path>", from the type's registry id. */
    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // An unregistered type gives "entity.unregistered" here, where the real method gives
        // "entity.unregistered_sadface".
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /**
         * The id, tracking range and update interval go unused here; the real build keeps range
         * and interval on the type for the server's entity tracking.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, fireImmune);
        }
    }

    /** A plain entity with no behaviour of its own (vanilla types the mod only places). */
    private static class PlainEntity extends Entity {
        PlainEntity(EntityType<?> type, Level level) { super(type, level); }

        @Override protected void m_8097_() { }

        @Override protected void m_7378_(CompoundTag tag) { }

        @Override protected void m_7380_(CompoundTag tag) { }
    }
}
