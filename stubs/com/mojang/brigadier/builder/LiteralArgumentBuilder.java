// Brigadier replacement (own small code): a literal word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    LiteralArgumentBuilder(String literal) {
        super(new LiteralCommandNode<>(literal));
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Returns the same node on each call; Brigadier builds a new one.
     */
    public LiteralCommandNode<S> build() {
        return (LiteralCommandNode<S>) node;
    }
}
