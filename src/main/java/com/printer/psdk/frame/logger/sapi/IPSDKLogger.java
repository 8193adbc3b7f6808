package com.printer.psdk.frame.logger.sapi;

/**
 * Logger interface used by PSDK
 * By default, all methods will call up {@link #log},
 * so an implementation only needs to provide that one method.
 */
public interface IPSDKLogger {
    /**
     * Every default method ends here. When a caller gives no args, the array is empty rather than
     * null, so an implementation can read its length directly.
     */
    void log(PLogLevel level, String msg, Throwable ex, Object... args);

    default void debug(String msg){
        log(PLogLevel.DEBUG,msg,null);
    }

    default void debug(String msg,Object... args){
        log(PLogLevel.DEBUG,msg,null,args);
    }

    default void info(String msg){
        log(PLogLevel.INFO,msg,null);
    }

    default void info(String msg,Object... args){
        log(PLogLevel.INFO,msg,null,args);
    }

    default void warn(String msg){
        log(PLogLevel.WARN,msg,null);
    }

    default void warn(String msg,Object... args){
        log(PLogLevel.WARN,msg,null,args);
    }

    default void error(String msg){
        log(PLogLevel.ERROR,msg,null);
    }

    default void error(String msg,Object... args){
        log(PLogLevel.ERROR,msg,null,args);
    }

    /**
     * A Throwable passed as the second argument binds to this overload, not the varargs one, so it
     * reaches log as the exception rather than as a format argument.
     */
    default void error(String msg,Throwable ex){
        log(PLogLevel.ERROR,msg,ex);
    }

    default void error(String msg,Throwable ex,Object... args){
        log(PLogLevel.ERROR,msg,ex,args);
    }
}
