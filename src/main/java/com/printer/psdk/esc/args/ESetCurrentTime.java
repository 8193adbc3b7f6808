package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置当前时间
 * The printer's private command, {@code 10 FF 52 08}: ESC/POS has no such command.
 * The date and time follow the header: the year low byte first, then month, day, hour, minute and
 * second, one byte each.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ESetCurrentTime extends BasicESCArg<ESetCurrentTime> {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x08};
    }

    @Override
    public CommandClause clause() {
        // The year needs two bytes, sent low byte first, so a year of 3000 goes out as 184 then
        // 11. The other five fields are sent as given, with no range check.
        return BinaryCommand.with(header())
                .append(year % 256)
                .append(year / 256)
                .append(month)
                .append(day)
                .append(hour)
                .append(minute)
                .append(second)
                .clause();
    }

}
