/*
 * Produces a TSPL line that holds only the header CLS, with no arguments.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 命令格式：
 * CLS\r\n
 *
 * 清除图像缓冲区，每张标签绘制之前发送。
 */
@Builder
public class TClear extends OnlyTextHeaderArg<TClear> {

    @Override
    public String header() {
        return "CLS";
    }
}
