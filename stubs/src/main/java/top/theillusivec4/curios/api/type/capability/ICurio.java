// Stand-in for the host's API: top.theillusivec4.curios.api.type.capability.ICurio.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
}
