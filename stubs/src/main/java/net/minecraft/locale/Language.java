// Stand-in for the host's API: net.minecraft.locale.Language.
package net.minecraft.locale;

public class Language {
}
