// Stand-in for the host's API: top.theillusivec4.curios.api.SlotTypeMessage.
package top.theillusivec4.curios.api;

public class SlotTypeMessage {
}
