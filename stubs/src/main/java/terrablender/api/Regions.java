// Stand-in for the host's API: terrablender.api.Regions.
package terrablender.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The registered regions, in registration order. */
public class Regions {
    private static final List<Region> REGIONS = new ArrayList<>();

    public static synchronized void register(Region region) { REGIONS.add(region); }

    public static synchronized List<Region> get() { return Collections.unmodifiableList(new ArrayList<>(REGIONS)); }
}
