/*
 * Packs an upgrade package into one binary OTA command. The header and the package length go as
 * text, followed by a comma, the raw bytes and a newline, all wrapped in Raw.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 外置墨机-OTA升级包(binary)
 */
@Data
@Builder
@ToString
public class IOta extends BasicInkJetArg<IOta> {

    private byte[] data;

    @Override
    public String header() {
        return "OTA";
    }

    @Override
    public CommandClause clause() {

        final Commander commander = Commander.make();
        // data must be set before clause() runs, because a null array fails here with
        // NullPointerException. For example, a 4096-byte package yields OTA with length 4096,
        // followed by those 4096 bytes.
        TSPLCommand tsplCommand = TSPLCommand.with(header()).append(data.length);

        commander.push(tsplCommand.clause(), false).push(",", false).push(data, false);
        final Command command = commander.newline().command();

        return Raw.builder().command(command.binary()).build().clause();
    }
}
