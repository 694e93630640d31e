// Minecraft stand-in: Entity: a position, a yaw and a pitch in a world.
package net.minecraft;

public class class_1297 {
    public double x = 0.5;
    public double y = 64;
    public double z = 0.5;
    private float yaw;
    private float pitch;
    public class_1937 world;

    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(new class_243(x, y, z));
    }

    public class_1937 method_73183() {
        return world;
    }

    public boolean method_5805() {
        return true;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5715() {
        return false;
    }

    public class_243 method_33571() {
        return new class_243(x, y + 1.62, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = class_3532.method_15363(pitch, -90f, 90f);
    }

    public double method_5858(class_1297 o) {
        return (o.x - x) * (o.x - x) + (o.y - y) * (o.y - y) + (o.z - z) * (o.z - z);
    }
}
