// Stand-in for the Curios API: top.theillusivec4.curios.api.CuriosApi; slot types come from the IMC register_type messages.
package top.theillusivec4.curios.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public class CuriosApi {
    public static final String MODID = "curios";

    /** Worn curios by entity UUID (the client's player shares its server player's UUID). */
    private static final Map<UUID, ItemStackHandler> WORN = new HashMap<>();

    /** Item ids each slot type lets in, by slot type id, read once from its item tag. */
    private static final Map<String, Set<ResourceLocation>> SLOT_TAGS = new HashMap<>();

    /**
     * Present for every living entity; Curios gives it only to entities that carry its inventory
     * capability, players by default.
     */
    private static final ICuriosHelper HELPER = entity -> LazyOptional.of(() -> inventoryOf(entity));

    public static ICuriosHelper getCuriosHelper() { return HELPER; }

    /** Slot type id -> number of slots, from the register_type messages sent to curios, in order. */
    public static Map<String, Integer> getSlotTypes() {
        Map<String, Integer> types = new LinkedHashMap<>();
        for (InterModComms.IMCMessage m : InterModComms.getMessages(MODID)) {
            if (m.method().equals("register_type") && m.messageSupplier().get() instanceof SlotTypeMessage msg)
                types.merge(msg.getIdentifier(), msg.getSize(), Math::max);
        }
        return types;
    }

    private static ItemStackHandler inventoryOf(LivingEntity entity) {
        return WORN.computeIfAbsent(entity.m_20148_(),
                id -> new ItemStackHandler(getSlotTypes().values().stream().mapToInt(Integer::intValue).sum()));
    }

    /** The item ids in the slot type's tag, data/curios/tags/items/<slot type>.json, from every copy on the class path. */
    private static Set<ResourceLocation> slotTag(String slotType) {
        return SLOT_TAGS.computeIfAbsent(slotType, type -> {
            Set<ResourceLocation> ids = new HashSet<>();
            try {
                for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/items/" + type + ".json"))) {
                    try (InputStream in = url.openStream()) {
                        // Only plain item ids are read; Minecraft tags also allow #tag references
                        // and {"id", "required"} objects, which fail here.
                        for (JsonElement v : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values"))
                            ids.add(new ResourceLocation(v.getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return ids;
        });
    }

    /**
     * Throws IllegalArgumentException unless the stack may go into a slot of the given type: the
     * type must be registered, and a non-empty stack's item must be in the type's item tag.
     */
    public static void checkFits(String slotType, ItemStack stack) {
        if (!getSlotTypes().containsKey(slotType))
            throw new IllegalArgumentException("No curios slot type '" + slotType + "' (known: " + getSlotTypes().keySet() + ")");
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (!stack.m_41619_() && !slotTag(slotType).contains(id))
            throw new IllegalArgumentException(id + " does not fit the " + slotType + " slot");
    }

    /**
     * Puts a stack into the entity's first empty slot of the given type (the first slot of that
     * type when all are full) and returns what the slot held before. An empty stack empties the
     * slot; a stack the slot does not let in is refused (checkFits) and the slot stays as it was.
     */
    public static ItemStack equip(LivingEntity entity, String slotType, ItemStack stack) {
        checkFits(slotType, stack);
        int start = 0;
        for (Map.Entry<String, Integer> t : getSlotTypes().entrySet()) {
            if (t.getKey().equals(slotType)) {
                ItemStackHandler inv = inventoryOf(entity);
                int slot = start;
                for (int i = start; i < start + t.getValue(); i++) {
                    if (inv.getStackInSlot(i).m_41619_()) { slot = i; break; }
                }
                ItemStack previous = inv.getStackInSlot(slot);
                inv.setStackInSlot(slot, stack);
                return previous;
            }
            start += t.getValue();
        }
        throw new IllegalArgumentException("No curios slot type '" + slotType + "' (known: " + getSlotTypes().keySet() + ")");
    }
}
