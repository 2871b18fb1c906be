// Stand-in for the host's API: net.minecraftforge.fml.InterModComms, the queue of messages between mods.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {}

    private static final List<IMCMessage> MESSAGES = new ArrayList<>();
    /** Set by the loader while it posts InterModEnqueueEvent to a mod's bus. */
    public static String sendingMod = "";

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        MESSAGES.add(new IMCMessage(sendingMod, modId, method, thing));
        return true;
    }

    /** Messages sent to modId, in the order they were sent. */
    public static List<IMCMessage> getMessages(String modId) {
        // Returns a list and keeps the messages, unlike Forge, whose stream drains them.
        List<IMCMessage> out = new ArrayList<>();
        for (IMCMessage m : MESSAGES) if (m.modId().equals(modId)) out.add(m);
        return out;
    }
}
