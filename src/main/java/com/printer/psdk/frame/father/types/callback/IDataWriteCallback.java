package com.printer.psdk.frame.father.types.callback;

import com.printer.psdk.frame.father.types.write.WriteControl;

/**
 * callback is used to listen whether the instruction was successfully sent and
 * when the sending fails, the exception information is returned
 */
public interface IDataWriteCallback {
    /**
     * The returned WriteControl is left to the caller to act on.
     */
    WriteControl success(CallbackData.DataWrote wrote);
    /**
     * The default only prints the message to stderr; the stack trace is lost.
     */
    default void failed(CallbackData.DataWrote data,Exception e){
        System.err.println("Write data failed: "+e.getMessage());
    }
}
