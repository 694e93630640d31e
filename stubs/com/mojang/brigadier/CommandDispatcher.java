// Brigadier replacement (own small code): the command tree, parsed word by word, then run.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // This appends even when a literal of that name already exists; Brigadier merges the two
        // nodes, while here getChild only ever finds the first.
        root.children.add(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses the whole input first; a literal wins over an argument; nothing runs on a syntax error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            CommandNode<S> next = node.getChild(word);
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.children) {
                if (next != null) break;
                if (child.type == null) continue;
                String text = child.type.greedy() ? rest : word;
                try {
                    arguments.put(child.name, child.type.parse(text));
                    next = child;
                    word = text;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
            rest = rest.substring(word.length()).trim();
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
