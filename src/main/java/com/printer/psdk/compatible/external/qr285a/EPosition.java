/*
 * Describes a printer command argument whose binary header is the single byte 0x0C and which
 * carries no other data; instances come only from the builder, since both constructors are
 * package-private.
 */
package com.printer.psdk.compatible.external.qr285a;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;

public class EPosition extends OnlyBinaryHeaderArg<EPosition> {

    @Override
    public byte[] header() {
        return new byte[]{0x0C};
    }

    EPosition() {

    }

    public static EPositionBuilder builder() {
        return new EPositionBuilder();
    }


    public static class EPositionBuilder {

        EPositionBuilder() {
        }

        public EPosition build() {
            return new EPosition();
        }

        public String toString() {
            return "EPosition.EPositionBuilder()";
        }
    }
}
