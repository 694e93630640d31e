// Brigadier replacement (own small code): a bounded float.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min;
    private final float max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String text) throws CommandSyntaxException {
        // This pattern rejects 5., which Brigadier reads as 5.0.
        if (!text.matches("-?\\d*\\.?\\d+")) throw new CommandSyntaxException("Invalid float '" + text + "'");
        return ArgumentType.inRange("Float", Float.parseFloat(text), min, max);
    }
}
