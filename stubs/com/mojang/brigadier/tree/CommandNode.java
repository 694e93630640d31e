// Brigadier replacement (own small code): a node of the command tree; a null type marks a literal.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final List<CommandNode<S>> children = new ArrayList<>();
    public Command<S> command;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Matches literals only. Brigadier returns any child by name.
     */
    public CommandNode<S> getChild(String literal) {
        for (CommandNode<S> c : children) if (c.type == null && c.name.equals(literal)) return c;
        return null;
    }
}
