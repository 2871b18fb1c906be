// Stand-in for the host's API: net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (setup events with enqueueWork).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    /** The stand-in dispatches on one thread, so queued work runs at once. */
    public void enqueueWork(Runnable work) {
        // Forge's enqueueWork returns a CompletableFuture; this one returns nothing.
        work.run();
    }
}
