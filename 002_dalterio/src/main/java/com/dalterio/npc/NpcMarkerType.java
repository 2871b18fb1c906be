/*
 * Lists the four kinds of NPC marker, each carrying the lowercase id returned as its serialized
 * name.
 */
package com.dalterio.npc;

import net.minecraft.util.StringRepresentable;

/** Тип маркера NPC, размещённого в структуре. */
public enum NpcMarkerType implements StringRepresentable {
    TRADER_SELLER("trader_seller"),
    TRADER_BUYER("trader_buyer"),
    PORTAL("portal"),
    AMBIENT("ambient");

    private final String id;

    NpcMarkerType(String id) { this.id = id; }

    @Override
    public String m_7912_() {
        return id;
    }
}
