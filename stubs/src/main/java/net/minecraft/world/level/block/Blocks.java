// Stand-in for the host's API: net.minecraft.world.level.block.Blocks, the vanilla blocks the mod names (registered as minecraft:<id>).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only this handful of vanilla blocks, each as minecraft:<id> when the class loads.
 * Vanilla registers every block, and many entries here are plain Block where vanilla uses a
 * dedicated class.
 */
public class Blocks {
    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.m_284310_(); }

    private static Block reg(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    /**
     * Air and cave air are plain Block here; vanilla builds both as AirBlock.
     */
    public static final Block f_50016_ = reg("air", new Block(props().air()));
    public static final Block f_50627_ = reg("cave_air", new Block(props().air()));
    /**
     * Most solid blocks here share the same pair, 1.5f and 6f, while vanilla sets them per block,
     * so dirt and obsidian differ from stone.
     */
    public static final Block f_50069_ = reg("stone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50228_ = reg("diorite", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50334_ = reg("andesite", new Block(props().m_60913_(1.5f, 6f)));
    /**
     * Vanilla builds grass_block as GrassBlock and mycelium as MyceliumBlock; here both are plain
     * Block.
     */
    public static final Block f_50440_ = reg("grass_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50493_ = reg("dirt", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50546_ = reg("coarse_dirt", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50599_ = reg("podzol", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50652_ = reg("cobblestone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50705_ = reg("oak_planks", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50741_ = reg("spruce_planks", new Block(props().m_60913_(1.5f, 6f)));
    /**
     * Water and lava are plain Block here rather than vanilla's LiquidBlock.
     */
    public static final Block f_49990_ = reg("water", new Block(props().liquid(Fluids.f_76193_)));
    public static final Block f_49991_ = reg("lava", new Block(props().liquid(Fluids.f_76195_).m_60953_(s -> 15)));
    public static final Block f_49994_ = reg("gravel", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50000_ = reg("spruce_log", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50050_ = reg("oak_leaves", new LeavesBlock(props().m_60978_(0.2f).m_60977_().m_60955_()));
    public static final Block f_50033_ = reg("cobweb", new Block(props().m_60910_()));
    /**
     * Vanilla makes grass and fern TallGrassBlock and fire a FireBlock; here they are plain Block.
     */
    public static final Block f_50034_ = reg("grass", new Block(props().m_60910_().replaceable()));
    public static final Block f_50035_ = reg("fern", new Block(props().m_60910_().replaceable()));
    public static final Block f_50036_ = reg("dead_bush", new Block(props().m_60910_().replaceable()));
    public static final Block f_50359_ = reg("tall_grass", new Block(props().m_60910_().replaceable()));
    public static final Block f_50360_ = reg("large_fern", new Block(props().m_60910_().replaceable()));
    public static final Block f_50072_ = reg("brown_mushroom", new Block(props().m_60910_()));
    public static final Block f_50073_ = reg("red_mushroom", new Block(props().m_60910_()));
    public static final Block f_50079_ = reg("mossy_cobblestone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50080_ = reg("obsidian", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50083_ = reg("fire", new Block(props().m_60910_().replaceable()));
    /**
     * Vanilla builds the fence as FenceBlock and the bars and pane as IronBarsBlock; here all
     * three use CrossCollisionBlock directly.
     */
    public static final Block f_50132_ = reg("oak_fence", new CrossCollisionBlock(props().m_60913_(5f, 6f).m_60955_()));
    public static final Block f_50136_ = reg("soul_soil", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50137_ = reg("basalt", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50138_ = reg("polished_basalt", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50155_ = reg("ladder", new LadderBlock(props().m_60978_(0.4f).m_60955_()));
    public static final Block f_50156_ = reg("rail", new RailBlock(props().m_60910_().m_60978_(0.7f)));
    public static final Block f_50166_ = reg("iron_door", new DoorBlock(props().m_60978_(5f).m_60955_()));
    public static final Block f_50180_ = reg("brown_mushroom_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50181_ = reg("red_mushroom_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50182_ = reg("mushroom_stem", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50183_ = reg("iron_bars", new CrossCollisionBlock(props().m_60913_(5f, 6f).m_60955_()));
    /**
     * Vanilla's chain is a ChainBlock, not a RotatedPillarBlock.
     */
    public static final Block f_50184_ = reg("chain", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50185_ = reg("glass_pane", new CrossCollisionBlock(props().m_60913_(5f, 6f).m_60955_()));
    public static final Block f_50191_ = reg("vine", new VineBlock(props().m_60910_().replaceable().m_60977_()));
    public static final Block f_50195_ = reg("mycelium", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50223_ = reg("mossy_stone_bricks", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50353_ = reg("coal_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50386_ = reg("sea_lantern", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50489_ = reg("end_rod", new Block(props().m_60910_()));
    public static final Block f_50450_ = reg("magma_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_50513_ = reg("gray_concrete_powder", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50574_ = reg("black_concrete_powder", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50611_ = reg("stone_brick_wall", new WallBlock(props().m_60913_(2f, 6f)));
    public static final Block f_50618_ = reg("sweet_berry_bush", new Block(props().m_60910_()));
    /**
     * Vanilla's lantern is a LanternBlock; here it is plain Block.
     */
    public static final Block f_50681_ = reg("lantern", new Block(props().m_60910_()));
    public static final Block f_50683_ = reg("campfire", new CampfireBlock(props().m_60978_(2f).m_60955_().m_60953_(s -> 15)));
    public static final Block f_50721_ = reg("netherite_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50729_ = reg("lodestone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50730_ = reg("blackstone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50734_ = reg("polished_blackstone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50735_ = reg("polished_blackstone_bricks", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50736_ = reg("cracked_polished_blackstone_bricks", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_50737_ = reg("chiseled_polished_blackstone", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152481_ = reg("dirt_path", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152491_ = reg("budding_amethyst", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152492_ = reg("amethyst_cluster", new Block(props().m_60910_()));
    public static final Block f_152493_ = reg("large_amethyst_bud", new Block(props().m_60910_()));
    public static final Block f_152494_ = reg("medium_amethyst_bud", new Block(props().m_60910_()));
    public static final Block f_152495_ = reg("small_amethyst_bud", new Block(props().m_60910_()));
    public static final Block f_152497_ = reg("calcite", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152498_ = reg("tinted_glass", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152543_ = reg("moss_carpet", new Block(props().m_60910_()));
    public static final Block f_152544_ = reg("moss_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152545_ = reg("big_dripleaf", new Block(props().m_60910_()));
    public static final Block f_152548_ = reg("hanging_roots", new Block(props().m_60910_().replaceable()));
    public static final Block f_152549_ = reg("rooted_dirt", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152550_ = reg("deepslate", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152551_ = reg("cobbled_deepslate", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152552_ = reg("cobbled_deepslate_stairs", new StairBlock(props().m_60913_(3.5f, 6f)));
    public static final Block f_152588_ = reg("pointed_dripstone", new Block(props().m_60910_()));
    public static final Block f_152593_ = reg("chiseled_deepslate", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152594_ = reg("cracked_deepslate_bricks", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152597_ = reg("cracked_deepslate_tiles", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152598_ = reg("infested_deepslate", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152599_ = reg("smooth_basalt", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_152600_ = reg("raw_iron_block", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_220855_ = reg("sculk", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_220856_ = reg("sculk_vein", new Block(props().m_60910_().replaceable()));
    public static final Block f_220857_ = reg("sculk_catalyst", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_220858_ = reg("sculk_shrieker", new Block(props().m_60913_(1.5f, 6f)));
    public static final Block f_220859_ = reg("ochre_froglight", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_220861_ = reg("pearlescent_froglight", new RotatedPillarBlock(props().m_60978_(2f)));
    public static final Block f_220864_ = reg("mud", new Block(props().m_60913_(1.5f, 6f)));

    static {
        // Only these two tags get members, and only the blocks listed, while vanilla fills tags
        // from data with many more blocks.
        Block.tag(BlockTags.f_13106_, f_49999_, f_50000_);                       // logs
        Block.tag(BlockTags.f_13035_, f_50050_);                                 // leaves
    }
}
