package peltavex.chimera.morph;

/**
 * The four body slots a morph part can fill.
 */
public enum BodyPart {
    HEAD,
    BODY,
    ARMS,
    LEGS;

    /**
     * Cached once because values() hands back a fresh array copy on every call.
     */
    private static final BodyPart[] VALUES = values();

    /** Lowercase registry key, e.g. {@code "head"}. */
    public String key() {
        return name().toLowerCase();
    }

    /** Slot for a registry index, or {@code null} if {@code index} is out of range. */
    public static BodyPart byIndex(int index) {
        // The index is the declaration order, so reordering constants changes which slot an index
        // finds.
        return index >= 0 && index < VALUES.length ? VALUES[index] : null;
    }

    /** Slot for a registry key, or {@code null} if {@code key} is unknown. */
    public static BodyPart byKey(String key) {
        for (BodyPart part : VALUES) {
            if (part.key().equals(key)) {
                return part;
            }
        }
        return null;
    }
}
