package com.printer.psdk.cpcl.mark;

/**
 * mark of CPCL barcode rotation: BARCODE prints horizontally, VBARCODE turns the code 90 degrees
 * counterclockwise
 */
public enum CodeRotation {

    ROTATION_0("BARCODE"),

    /**
     * For barcodes the rotation chooses the keyword itself. It is not a suffix, as it is for text.
     */
    ROTATION_90("VBARCODE"),

    ;

    private final String rotation;

    CodeRotation(String rotation) {
        this.rotation = rotation;
    }

    public String getRotation() {
        return rotation;
    }
}
