package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The printer's private command 10 FF 60 07, then the slot byte, the file size as four
 * little-endian bytes and the BMP file as it is: the binary form of TDownloadBmpFlash, which
 * sends the same slot, size and data as decimal text.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TDownloadBmpFlash2 extends BasicTSPLArg<TDownloadBmpFlash2> {

    /**
     * flash 槽位编号
     */
    private int index;
    /**
     * BMP 文件内容
     */
    private byte[] data;

    @Override
    public String header() {
        return "";
    }

    @Override
    public CommandClause clause() {
        // data must not be null. Per the class description the length goes out lowest byte first,
        // so a 1078-byte file gives 0x36, 0x04, 0x00, 0x00.
        return BinaryCommand.with(new byte[]{0x10, (byte) 0xFF, 0x60, 0x07})
                .append(index)
                .append(data.length).append(data.length >> 8).append(data.length >> 16).append(data.length >> 24)
                .append(data)
                .clause();
    }

    @Override
    public boolean newline() {
        // No line ending follows the raw file bytes.
        return false;
    }
}
