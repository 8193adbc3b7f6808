/*
 * ESC argument built with a Lombok builder that holds one location value. Its clause puts a fixed
 * two-byte header first, then appends the location value through BinaryCommand.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ELocation extends BasicESCArg<ELocation> {

    private int location;

    @Override
    public byte[] header() {
        return new byte[]{27, 97};
    }

    @Override
    public CommandClause clause() {
        // The value goes to BinaryCommand.append as given, with no range check here, so any limits
        // on what it accepts fall to that call.
        return BinaryCommand.with(header()).append(location).clause();
    }

}
