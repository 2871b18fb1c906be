// Stand-in for the Curios API: top.theillusivec4.curios.api.CuriosApi; slot types come from the IMC register_type messages.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public class CuriosApi {
    public static final String MODID = "curios";

    /** Worn curios by entity UUID (the client's player shares its server player's UUID). */
    private static final Map<UUID, ItemStackHandler> WORN = new HashMap<>();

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

    /**
     * Puts a stack into the entity's first empty slot of the given type (the first slot of that
     * type when all are full) and returns what the slot held before.
     */
    public static ItemStack equip(LivingEntity entity, String slotType, ItemStack stack) {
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
