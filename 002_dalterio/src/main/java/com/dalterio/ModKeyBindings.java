package com.dalterio;

import net.minecraft.client.KeyMapping;

/**
 * Client key mappings of the mod. Registered in ClientModEvents and polled each client tick in
 * DetectorModeKeyHandler.
 */
public class ModKeyBindings {

    /** GLFW key code of M, the default key for switching the detector mode. */
    private static final int KEY_M = 77;

    /**
     * Switches the detector in hand between its scan modes; the name and category keys are
     * translated in the controls screen.
     */
    public static KeyMapping TOGGLE_DETECTOR_MODE = new KeyMapping(
            "key.dalterio.toggle_detector_mode", KEY_M, "key.categories.dalterio");
}
