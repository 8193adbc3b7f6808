package com.printer.psdk.cpcl.mark;

/**
 * mark of CPCL QR code error correction level
 */
public enum CorrectLevel {

    /**
     * Each level carries both its letter and its number. The number rises with correction
     * strength, from L as 0 to H as 3.
     */
    L("L", 0),

    M("M", 1),

    Q("Q", 2),

    H("H", 3),

    ;

    /**
     * The level letter that opens the QR data line, e.g. LA,content
     */
    private final String level;
    /**
     * The level number sent after SETQRVER, 0 to 3 for L, M, Q and H
     */
    private final int levelNum;

    CorrectLevel(String level, int levelNum) {
        this.level = level;
        this.levelNum = levelNum;
    }

    public String getLevel() {
        return level;
    }

    public int getLevelNum() {
        return levelNum;
    }
}
