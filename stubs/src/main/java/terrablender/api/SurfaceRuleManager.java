// Stand-in for the host's API: terrablender.api.SurfaceRuleManager.
package terrablender.api;

public class SurfaceRuleManager {
}
