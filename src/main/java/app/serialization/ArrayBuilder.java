package app.serialization;

public abstract class ArrayBuilder<Array> {

    public abstract Array getArray();

    public abstract int getPosition();

    public abstract void setPosition(int i);

    // Moves the builder's position one step forward.
    public static void increment(ArrayBuilder builder) {
        // Goes through the accessors, so any check in setPosition still runs; none is made here.
        builder.setPosition(builder.getPosition() + 1);
    }
}
