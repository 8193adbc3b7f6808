package com.printer.psdk.frame.father.types.callback;

import lombok.Builder;
import lombok.Data;

/**
 * What a write callback is told.
 */
public class CallbackData {

    /**
     * One written chunk: its bytes and its place among all chunks, counted from 1.
     */
    @Data
    @Builder
    public static class DataWrote {
        private byte[] binary;
        private int currentTimes;
        /**
         * totalTimes is the chunk count, so when currentTimes equals it, this is the last chunk.
         */
        private int totalTimes;
    }
}
