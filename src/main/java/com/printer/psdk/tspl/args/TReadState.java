package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * The printer's private query 10 FF 60 01: the printer answers with a text line whose second
 * token (split on spaces and commas) is its state: PAPER, NOPAPER or LIBOPEN (cover open).
 */
@Builder
public class TReadState extends OnlyBinaryHeaderArg<TReadState> {

    @Override
    public byte[] header() {
        // The reply is a text line to be split into tokens, not the single status byte that
        // TStatus gets back.
        return new byte[]{0x10, (byte) 0xFF, 0x60, 0x01};
    }

    @Override
    public boolean newline() {
        return false;
    }
}
