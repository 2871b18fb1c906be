// Stand-in for the host's API: terrablender.api.RegionType.
package terrablender.api;

public enum RegionType {
    /**
     * TerraBlender also has NETHER.
     */
    OVERWORLD
}
