// Stand-in for the host's API: net.minecraft.world.entity.ai.goal.GoalSelector (goals by priority; each tick the usable ones run).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, Goal goal) { }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void m_25373_() {
        // Every usable goal runs here, unlike Minecraft, where goals sharing a control flag
        // exclude each other.
        for (Entry e : goals) if (e.goal.m_8036_()) e.goal.m_8037_();
    }
}
