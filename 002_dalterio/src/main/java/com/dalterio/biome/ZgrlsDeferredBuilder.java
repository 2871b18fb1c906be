/*
 * Queues structure builds and runs each one later, once every chunk in a wide box around its
 * origin reports loaded. enqueue adds entries. An end-of-tick handler checks the queue every
 * IDLE_CHECK_INTERVAL_TICKS ticks; it removes each ready entry and then calls
 * RedForestZgrlsFeature.buildStructure. ZgrlsChunkForcer uses nearestPendingWithin and
 * chunkBoundsFor to find queued origins near a teleport target and to force the same box of chunks
 * to load.
 */
package com.dalterio.biome;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Queues Zgrls structure builds whose bounding box hasn't been chunk-loaded
// yet, and finishes them later once all the chunks are loaded.
@Mod.EventBusSubscriber(modid = "dalterio")
public class ZgrlsDeferredBuilder {

	private record Pending(ServerLevel level, BlockPos origin, int floorY) {}

	/**
	 * A copy-on-write list lets the tick loop remove entries during its for-each without error.
	 * Entries added during a pass are picked up on a later pass.
	 */
	private static final List<Pending> QUEUE = new CopyOnWriteArrayList<>();
	// Ticks between chunk-load checks. Each check loops over every chunk in
	// each pending structure's bounds, so it is not run every tick.
	private static final int IDLE_CHECK_INTERVAL_TICKS = 20;
	/**
	 * The counter only moves while the queue is non-empty, and it resets after each check.
	 */
	private static int tickCounter = 0;

	// Extra margins added around the structure's footprint for its chunk bounds
	private static final int MARGIN_LEFT = 120;
	private static final int MARGIN_RIGHT = 80;
	private static final int MARGIN_Z = 70;

	/**
	 * There is no deduplication, so enqueuing the same origin twice gives two entries and two
	 * builds.
	 */
	public static void enqueue(ServerLevel level, BlockPos origin, int floorY) {
		QUEUE.add(new Pending(level, origin, floorY));
	}

	/**
	 * Distance is measured on x and z only, and is squared in long arithmetic, so large
	 * coordinates cannot overflow int. Returns null when nothing in the level is in range. Ties
	 * keep the first entry found.
	 */
	public static BlockPos nearestPendingWithin(ServerLevel level, BlockPos point, int radius) {
		long radiusSq = (long) radius * radius;
		BlockPos best = null;
		long bestDistSq = Long.MAX_VALUE;
		for (Pending pending : QUEUE) {
			if (pending.level() != level) continue;
			long dx = pending.origin().m_123341_() - point.m_123341_();
			long dz = pending.origin().m_123343_() - point.m_123343_();
			long distSq = dx * dx + dz * dz;
			if (distSq > radiusSq) continue;
			if (distSq < bestDistSq) {
				bestDistSq = distSq;
				best = pending.origin();
			}
		}
		return best;
	}

	public static int[] chunkBoundsFor(BlockPos origin) {
		// The box is asymmetric: x runs from origin - 220 to origin + 180, and z runs ±70. An
		// arithmetic shift floors toward negative infinity. For example, origin (0, 0) gives
		// chunks x -14..11 and z -5..4.
		int minX = origin.m_123341_() - 100 - MARGIN_LEFT;
		int maxX = origin.m_123341_() + 100 + MARGIN_RIGHT;
		int minZ = origin.m_123343_() - MARGIN_Z;
		int maxZ = origin.m_123343_() + MARGIN_Z;
		return new int[] {minX >> 4, maxX >> 4, minZ >> 4, maxZ >> 4};
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		if (QUEUE.isEmpty()) return;
		if (++tickCounter < IDLE_CHECK_INTERVAL_TICKS) return;
		tickCounter = 0;

		for (Pending pending : QUEUE) {
			if (!areAllChunksLoaded(pending)) continue;
			// The entry is removed before building, so a build that throws is logged and is not
			// retried.
			QUEUE.remove(pending);
			try {
				RedForestZgrlsFeature.buildStructure(pending.level(), pending.origin(), pending.floorY());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean areAllChunksLoaded(Pending pending) {
		int[] bounds = chunkBoundsFor(pending.origin());
		int minChunkX = bounds[0], maxChunkX = bounds[1], minChunkZ = bounds[2], maxChunkZ = bounds[3];
		for (int cx = minChunkX; cx <= maxChunkX; cx++) {
			for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
				// The scan ends at the first chunk that fails the check.
				if (!pending.level().m_7232_(cx, cz)) return false;
			}
		}
		return true;
	}
}
