package com.printer.psdk.cpcl.mark;

/**
 * mark of CPCL text rotation, the suffix after TEXT (TEXT, TEXT90, TEXT180, TEXT270);
 * the printer turns the text counterclockwise
 */
public enum Rotation {

    /**
     * The suffix is empty, so unrotated text uses the bare TEXT keyword.
     */
    ROTATION_0(""),

    ROTATION_90("90"),

    ROTATION_180("180"),

    ROTATION_270("270"),

    ;

    private final String rotation;

    Rotation(String rotation) {
        this.rotation = rotation;
    }

    public String getRotation() {
        return rotation;
    }
}
