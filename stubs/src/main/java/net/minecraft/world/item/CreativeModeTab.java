// Stand-in for the host's API: net.minecraft.world.item.CreativeModeTab with its builder and displayed items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    public static Builder builder() { return new Builder(); }

    /** getDisplayName */
    public Component m_40786_() { return displayName; }
    /** getIconItem */
    public ItemStack m_40787_() { return iconGenerator.get(); }
    /** getDisplayItems: runs the tab's generator and returns what it lists, in order */
    public Collection<ItemStack> m_261235_() {
        List<ItemStack> items = new ArrayList<>();
        // This runs the generator on every call with permissions false and keeps duplicates. The
        // host builds the list once through buildContents, returns the cached copy, and throws
        // when one stack is added twice.
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(false), new Output() {
            @Override public void m_246342_(ItemStack stack) { items.add(stack); }
        });
        return items;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }

    public interface Output {
        /** accept(ItemStack) */
        void m_246342_(ItemStack stack);
        /** accept(item) */
        default void m_246326_(Item item) { m_246342_(new ItemStack(item)); }
        default void m_246326_(Block block) { m_246342_(new ItemStack(block.m_5456_())); }
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        /** title */
        public Builder m_257941_(Component title) { displayName = title; return this; }
        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, icon, generator); }
    }
}
