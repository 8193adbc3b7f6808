package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.compatible.external.inkjet.mark.ShutdownTime;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 外置墨机-设置关机时间(text)
 */
@Data
@Builder
@ToString
public class ISetShutdownTime extends BasicInkJetArg<ISetShutdownTime> {

    //关机时间
    private ShutdownTime time;

    // 本指令用于设置打印机自动关机时间, 按TSPL的SET设置指令写法
    @Override
    public String header() {
        // SHUTDOWN is part of the header text, so the setting index is the only appended field.
        return "SET SHUTDOWN";
    }

    /**
     * The time must be set. A null time throws NullPointerException when the clause is built.
     */
    @Override
    public CommandClause clause() {
        // The setting index is sent, not minutes: min30 goes out as "SET SHUTDOWN 2".
        return TSPLCommand.with(header()).append(time.getTime()).clause();
    }
}
