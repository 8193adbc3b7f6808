package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;
import lombok.Data;

/**
 * How the printer finds the top of the page: GAP-SENSE (labels with gaps), BAR-SENSE (black
 * marks) or JOURNAL (continuous paper, no sensing)
 */
@Builder
@Data
public class CPageMode extends OnlyTextHeaderArg<CPageMode> {
    /**
     * Gap sensing is used unless the builder sets another mode.
     */
    @Builder.Default
    private Mode mode = Mode.LABEL;

    @Override
    public String header() {
        // The command is the mode keyword alone with no arguments, for example BAR-SENSE for
        // BLACK_MARK.
        return mode.getCommand();
    }

    public enum Mode {
        LABEL("GAP-SENSE"),
        BLACK_MARK("BAR-SENSE"),
        JOURNAL("JOURNAL"),
        ;

        private final String command;

        Mode(String command) {
            this.command = command;
        }

        public String getCommand() {
            return command;
        }
    }
}
