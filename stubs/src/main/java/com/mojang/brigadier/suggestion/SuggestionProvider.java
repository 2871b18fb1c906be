// Stand-in for the host's API: com.mojang.brigadier.suggestion.SuggestionProvider.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<S> {
}
