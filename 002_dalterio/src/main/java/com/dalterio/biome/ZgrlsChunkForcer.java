package com.dalterio.biome;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Adds chunk tickets around pending Zgrls structures when a player teleports
// near one, so the deferred build can run.
//
// Lifecycle per active area:
//   - On a teleport command from a ServerPlayer whose destination is within
//     SEARCH_RADIUS of a pending Zgrls queue entry, register a ticket on each
//     chunk inside the entry's bounds at level 31.
//   - The chunk system keeps those chunks loaded while the ticket exists.
//   - ZgrlsDeferredBuilder's area-loaded check then passes on its next run
//     and the build starts.
//   - When the build has started (area no longer in the pending queue) or the
//     timeout runs out, release the tickets so the chunks can unload.
@Mod.EventBusSubscriber(modid = "dalterio")
public class ZgrlsChunkForcer {

	/**
	 * Ticket type keyed by ChunkPos; the 200 is the ticket's built-in expiry in ticks.
	 */
	private static final TicketType<ChunkPos> ZGRLS_FORCE_LOAD = TicketType.m_9465_(
			"dalterio_zgrls_force_load",
			Comparator.comparingLong(ChunkPos::m_45588_),
			200
	);
	/**
	 * Level 31 is the ticket level the chunk system treats as fully loaded and ticking-adjacent
	 * for region tickets.
	 */
	private static final int TICKET_LEVEL = 31;
	// Region tickets take a distance, not a level; the chunk system maps distance d to level 33 - d.
	private static final int TICKET_DISTANCE = 33 - TICKET_LEVEL;
	// Teleports landing within this many blocks of a pending build trigger force-loading.
	private static final int SEARCH_RADIUS = 260;
	// Safety timeout — if the build never leaves the queue, release the ticket
	// after ~30s anyway so chunks don't stay pinned forever.
	private static final int FORCE_TIMEOUT_TICKS = 20 * 30;

	/**
	 * ticksLeft is replaced each tick through withTicksLeft since records are immutable.
	 */
	private record ForcedArea(ServerLevel level, BlockPos origin, int minCX, int maxCX, int minCZ, int maxCZ, int ticksLeft) {
		ForcedArea withTicksLeft(int ticks) {
			return new ForcedArea(level, origin, minCX, maxCX, minCZ, maxCZ, ticks);
		}
	}

	/**
	 * Only touched from server-thread events, so a plain list is used.
	 */
	private static final List<ForcedArea> ACTIVE = new ArrayList<>();

	@SubscribeEvent
	public static void onTeleport(EntityTeleportEvent.TeleportCommand event) {
		Entity entity = event.getEntity();
		if (!(entity instanceof ServerPlayer)) return;
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;
		BlockPos destination = BlockPos.m_274561_(event.getTargetX(), event.getTargetY(), event.getTargetZ());
		// Origin is compared on X and Z only; Y of the destination is ignored.
		BlockPos pendingOrigin = ZgrlsDeferredBuilder.nearestPendingWithin(level, destination, SEARCH_RADIUS);
		if (pendingOrigin == null) return;
		forceLoad(level, pendingOrigin);
	}

	private static void forceLoad(ServerLevel level, BlockPos origin) {
		// Already forcing this exact area — don't add tickets twice
		for (ForcedArea area : ACTIVE) {
			if (area.level() == level && area.origin().equals(origin)) return;
		}
		// Uses the same bounds as the builder's load check, so forcing them makes that check pass.
		int[] bounds = ZgrlsDeferredBuilder.chunkBoundsFor(origin);
		int minCX = bounds[0], maxCX = bounds[1], minCZ = bounds[2], maxCZ = bounds[3];
		for (int cx = minCX; cx <= maxCX; cx++) {
			for (int cz = minCZ; cz <= maxCZ; cz++) {
				ChunkPos pos = new ChunkPos(cx, cz);
				level.m_7726_().addRegionTicket(ZGRLS_FORCE_LOAD, pos, TICKET_DISTANCE, pos, true);
			}
		}
		ACTIVE.add(new ForcedArea(level, origin, minCX, maxCX, minCZ, maxCZ, FORCE_TIMEOUT_TICKS));
	}

	private static void releaseArea(ForcedArea area) {
		for (int cx = area.minCX(); cx <= area.maxCX(); cx++) {
			for (int cz = area.minCZ(); cz <= area.maxCZ(); cz++) {
				ChunkPos pos = new ChunkPos(cx, cz);
				area.level().m_7726_().removeRegionTicket(ZGRLS_FORCE_LOAD, pos, TICKET_DISTANCE, pos, true);
			}
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Runs once per tick at END, after the builder's own tick may have dequeued the build.
		if (event.phase != TickEvent.Phase.END) return;
		if (ACTIVE.isEmpty()) return;
		List<ForcedArea> stillActive = new ArrayList<>();
		for (ForcedArea area : ACTIVE) {
			// Radius 1 effectively matches the exact origin (or an adjacent one) still in the
			// queue.
			boolean stillPending = ZgrlsDeferredBuilder.nearestPendingWithin(area.level(), area.origin(), 1) != null;
			int ticksLeft = area.ticksLeft() - 1;
			// Areas are released on whichever comes first: build started or 600 ticks elapsed.
			if (stillPending && ticksLeft > 0) {
				stillActive.add(area.withTicksLeft(ticksLeft));
			} else {
				// Releases with the same type, level and position as added, otherwise the ticket
				// would not be removed.
				releaseArea(area);
			}
		}
		ACTIVE.clear();
		ACTIVE.addAll(stillActive);
	}
}
