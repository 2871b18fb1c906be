// Stand-in for the host's API: terrablender.api.Region.
package terrablender.api;

public class Region {
}
