// Stand-in for the host's API: top.theillusivec4.curios.api.CuriosCapability.
package top.theillusivec4.curios.api;

public class CuriosCapability {
}
