package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The printer's private command 10 FF 60 06 followed by one slot byte: clears the BMP stored in
 * that flash slot (the slots TDownloadBmpFlash writes).
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TCleanBmpFlash extends BasicTSPLArg<TCleanBmpFlash> {

    /**
     * flash 槽位编号
     */
    private int index;

    @Override
    public String header() {
        // Empty because the whole command is the binary bytes built in clause().
        return "";
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(new byte[]{0x10, (byte) 0xFF, 0x60, 0x06}).append(index).clause();
    }

    @Override
    public boolean newline() {
        // No text line ending is sent after the binary command.
        return false;
    }
}
