// Stand-in for Brigadier's RequiredArgumentBuilder, not the real Brigadier.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    /**
     * Public here; Brigadier keeps this constructor private behind its static argument().
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean accepts(String word, Map<String, Object> parsed) {
        try {
            parsed.put(name, type.parse(word));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }
}
