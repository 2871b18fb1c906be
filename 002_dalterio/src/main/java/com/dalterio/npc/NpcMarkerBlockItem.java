package com.dalterio.npc;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Предмет «Маркер НПС»: ставит блок npc_marker.
 *
 * The placed state comes from NpcMarkerBlock.m_5573_: the marker faces the player and has the
 * default type; right-click on the placed block cycles the type, Shift+right-click rotates it.
 */
public class NpcMarkerBlockItem extends BlockItem {

    /**
     * Nothing is added to BlockItem. The placed state comes entirely from the block passed in.
     */
    public NpcMarkerBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
