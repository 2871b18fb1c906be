// Stand-in for the host's API: top.theillusivec4.curios.api.CuriosApi.
package top.theillusivec4.curios.api;

public class CuriosApi {
}
