/*
 * An ArmorItem whose instances all share one anonymous ArmorMaterial. Durability and defense vary
 * by armour Type, while the remaining material values are constants.
 */
package com.dalterio;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public class ScientificArmorItem extends ArmorItem {
    
    /**
     * A single static material shared by every piece, whatever its Type.
     */
    private static final ArmorMaterial SCIENTIFIC_MATERIAL = new ArmorMaterial() {
        @Override
        public int m_266425_(Type type) {
            // The switch expression has no default, so it covers every Type constant. A new
            // constant would not compile here.
            return switch (type) {
                case BOOTS -> 195;
                case LEGGINGS -> 225;
                case CHESTPLATE -> 240;
                case HELMET -> 165;
            };
        }

        @Override
        public int m_7366_(Type type) {
            // Defense per piece: 2 + 5 + 6 + 2 gives 15 for a full set.
            return switch (type) {
                case BOOTS, HELMET -> 2;
                case LEGGINGS -> 5;
                case CHESTPLATE -> 6;
            };
        }

        @Override
        public int m_6646_() {
            return 9; // Enchantability
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.f_43901_;
        }

        @Override
        public String m_6082_() {
            // Namespaced material name.
            return "dalterio:scientific";
        }

        @Override
        public float m_6651_() {
            return 0.0f; // Toughness
        }

        @Override
        public float m_6649_() {
            return 0.0f; // Knockback Resistance
        }
    };

    public ScientificArmorItem(Type type, Item.Properties properties) {
        super(SCIENTIFIC_MATERIAL, type, properties);
    }
}
