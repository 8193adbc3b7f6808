package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * GAP m,n\r\n
 *
 * 官方描述：设置两张标签之间的间隙高度 m 与额外偏移 n；GAP 0,0 表示连续纸。
 *
 * 命令样例：
 * GAP 2 mm,0 mm
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TGap extends BasicTSPLArg<TGap> {

    /**
     * true: 间隙纸，间隙 2 mm；false: 无间隙（GAP 0,0）
     */
    private boolean enable;

    @Override
    public String header() {
        return "GAP";
    }

    @Override
    public CommandClause clause() {
        // false sends GAP 0,0 for continuous paper; true always sends a 2 mm gap and 0 mm offset,
        // and other sizes cannot be expressed.
        return TSPLCommand.with(header())
                .append(enable ? "2 mm" : "0")
                .append(enable ? "0 mm" : "0")
                .clause();
    }
}
