package com.printer.psdk.cpcl.mark;

/**
 * mark of CPCL barcode type, the type field of BARCODE
 */
public enum CodeType {

    /**
     * The string is what goes into the BARCODE type field, for example 128 for CODE128.
     */
    CODE128("128"),

    CODE39("39"),

    CODE93("93"),

    UPCA("UPCA"),

    ;

    private final String type;

    CodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
