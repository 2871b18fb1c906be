// Stand-in for the host's API: terrablender.api.Regions.
package terrablender.api;

public class Regions {
}
