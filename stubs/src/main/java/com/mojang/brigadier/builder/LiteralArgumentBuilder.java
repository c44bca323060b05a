// Stand-in for Brigadier's LiteralArgumentBuilder, not the real Brigadier.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * Public here; Brigadier's constructor is protected and reached through literal().
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public boolean accepts(String word, Map<String, Object> parsed) {
        return literal.equals(word);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
