// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    private final double amount;
    private final Operation operation;

    public AttributeModifier(double amount, Operation operation) {
        this.amount = amount;
        this.operation = operation;
    }

    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
