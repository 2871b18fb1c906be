// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** How a template is pasted: rotation, mirror, an optional clip box (blocks outside it are skipped), entities or not. */
public class StructurePlaceSettings {
    private Rotation rotation; // null: not turned
    private Mirror mirror; // null: not mirrored
    private BoundingBox box;
    private boolean ignoreEntities;

    public StructurePlaceSettings m_74379_(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings m_74377_(Mirror mirror) { this.mirror = mirror; return this; }
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) { this.ignoreEntities = ignoreEntities; return this; }
    public StructurePlaceSettings m_74381_(BoundingBox box) { this.box = box; return this; }

    /**
     * Until set, this gives null here; the game's settings default to Rotation.NONE.
     */
    public Rotation m_74404_() { return rotation; }
    Mirror mirror() { return mirror; }
    BoundingBox box() { return box; }
}
