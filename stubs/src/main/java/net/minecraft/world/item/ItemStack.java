// Stand-in for the host's API: net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;
    private ICapabilityProvider caps;
    private boolean capsMade;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41764_(count - n); }
    /** split: takes up to n off this stack into a new one */
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack out = m_41777_();
        out.m_41764_(taken);
        m_41774_(taken);
        return out;
    }
    /** copyWithCount */
    public ItemStack m_255036_(int n) { ItemStack c = m_41777_(); c.m_41764_(n); return c; }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && !m_41763_(); }

    // Damage, kept in the tag as vanilla does.
    public boolean m_41763_() { return !m_41619_() && item.m_41465_(); }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }
    /** getTagElement */
    @Nullable public CompoundTag m_41737_(String key) { return tag != null && tag.m_128441_(key) ? tag.m_128469_(key) : null; }
    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (tag == null || !tag.m_128441_(key)) m_41784_().m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    /** getHoverName: the custom name if one was set, else the item's name */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        // The name is taken as plain text. The host stores it as JSON text and parses it, so names
        // saved by the host show here as raw JSON.
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }
    /** setHoverName (null clears it) */
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) { CompoundTag d = m_41737_("display"); if (d != null) d.m_128473_("Name"); }
        else m_41698_("display").m_128359_("Name", name.getString());
        return this;
    }

    /**
     * An enchanted stack keeps its item's rarity here. The host raises it one step: common or
     * uncommon to rare, rare to epic.
     */
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    /** getTooltipLines: the name (in its rarity's colour) then the item's own lines, as hovering the stack shows them */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The host also italicises a custom name and adds enchantment, attribute and other lines
        // after the item's own. Only these two parts are built here.
        lines.add(m_41786_().m_6881_().m_130940_(m_41791_().f_43022_));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    // What the host does with the stack when the player uses it.
    /** useOn: right-click on a block */
    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    /** use: right-click in the air */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(net.minecraft.world.level.Level level, Player player, net.minecraft.world.InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }
    /** finishUsingItem */
    public ItemStack m_41671_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    /** releaseUsing */
    public void m_41674_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }

    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    /** isSameItemSameTags */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        // Capabilities are not compared here. Forge also requires compatible capabilities for this
        // to be true.
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    /** of: reads a saved stack */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack s = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").m_6426_();
        return s;
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Capabilities are made on the first query here. Forge makes them when the stack is
        // created.
        if (!capsMade && !m_41619_()) { caps = item.initCapabilities(this, tag); capsMade = true; }
        return caps == null ? LazyOptional.empty() : caps.getCapability(cap, side);
    }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
