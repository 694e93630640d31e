// Brigadier replacement (own small code): a bounded integer.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String text) throws CommandSyntaxException {
        // Input is capped at nine digits, so 2147483647 is refused here, though Brigadier accepts
        // it.
        if (!text.matches("-?\\d{1,9}")) throw new CommandSyntaxException("Invalid integer '" + text + "'");
        return ArgumentType.inRange("Integer", Integer.parseInt(text), min, max);
    }
}
