package com.dalterio.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

/**
 * Легковесный результат сканирования маркера одного NPC: позиция в мире,
 * направление, в которое NPC должен смотреть, и тип маркера.
 *
 * Сериализуется в NBT для {@link NpcMarkerRegistry}, чтобы позиции NPC
 * сохранялись между перезапусками.
 */
public final class NpcMarkerScanResult {

    private final BlockPos pos;
    private final Direction facing;
    private final NpcMarkerType type;

    public NpcMarkerScanResult(BlockPos pos, Direction facing, NpcMarkerType type) {
        this.pos = pos;
        this.facing = facing;
        this.type = type;
    }

    /**
     * Instances are immutable; the getters return the stored references.
     */
    public BlockPos pos() { return pos; }
    public Direction facing() { return facing; }
    public NpcMarkerType type() { return type; }

    // ── NBT ──

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        tag.m_128359_("facing", facing.m_7912_());
        // Enum values are stored by serialized name rather than ordinal, so reordering the enum
        // doesn't change saved markers.
        tag.m_128359_("type", type.m_7912_());
        return tag;
    }

    public static NpcMarkerScanResult load(CompoundTag tag) {
        BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
        Direction facing = Direction.m_122402_(tag.m_128461_("facing"));
        // An unknown or empty direction name becomes north instead of null.
        if (facing == null) facing = Direction.NORTH; // неизвестное или пустое имя направления
        // An unknown or missing type name falls back to the trader-seller type.
        NpcMarkerType type = NpcMarkerType.TRADER_SELLER;
        String typeId = tag.m_128461_("type");
        for (NpcMarkerType t : NpcMarkerType.values()) {
            if (t.m_7912_().equals(typeId)) { type = t; break; }
        }
        return new NpcMarkerScanResult(pos, facing, type);
    }
}
