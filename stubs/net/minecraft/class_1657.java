// Minecraft stand-in: PlayerEntity (LivingEntity's members declared here).
package net.minecraft;

public class class_1657 extends class_1297 {
    public final String name;
    public class_1934 gameMode = class_1934.field_9215;
    private final class_1661 inventory = new class_1661();
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;
    public float field_6241;
    public float field_6283;

    public class_1657(String name) {
        this.name = name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** Opens a container's menu with a new sync id, as the server does. */
    public class_1703 open(class_1799[] container) {
        field_7512 = new class_1703(container, inventory);
        class_310.method_1551().field_1755 = new class_437();
        return field_7512;
    }

    public void method_7346() {
        field_7512 = field_7498;
        class_310.method_1551().field_1755 = null;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().chat(message.getString());
    }

    public void method_6104(class_1268 hand) {
    }

    public double method_55754() {
        return gameMode == class_1934.field_9220 ? 5.0 : 4.5;
    }
}
