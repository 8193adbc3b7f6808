package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * FORM: after printing, the printer feeds the paper to the top of the next form
 */
@Builder
public class CForm extends OnlyTextHeaderArg<CForm> {

    @Override
    public String header() {
        // The whole command is this word, with no fields after it.
        return "FORM";
    }
}
