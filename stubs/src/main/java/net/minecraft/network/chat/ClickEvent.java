// Stand-in for the host's API: net.minecraft.network.chat.ClickEvent.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }


    /**
     * Only this action exists here, while the host's enum also has open-url, run-command,
     * copy-to-clipboard and others.
     */
    public enum Action { SUGGEST_COMMAND }
}
