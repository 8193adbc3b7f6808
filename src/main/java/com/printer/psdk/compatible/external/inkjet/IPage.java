/*
 * Builds the ink-jet printer's page size command in TSPL form, so width 60 and height 40 are sent
 * as SIZE 60 mm 40 mm.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 外置墨机-设置页面参数(text)
 */
@Data
@Builder
@ToString
public class IPage extends BasicInkJetArg<IPage> {

    //页面宽度(mm)
    private int width;
    //页面高度(mm)
    private int height;

    // 本指令用于设置页面的宽度和高度, 与TSPL的SIZE指令相同
    @Override
    public String header() {
        return "SIZE";
    }

    @Override
    public CommandClause clause() {
        // The unit is appended to each value, so width and height are whole millimetres.
        return TSPLCommand.with(header()).append(width + " mm").append(height + " mm").clause();
    }
}
