package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 命令格式：
 * &lt;ESC&gt;!?
 *
 * 官方描述：立即查询打印机状态，打印机回复一个状态字节（0 为正常；位 0 开盖，位 1 卡纸，位 2 缺纸，
 * 位 3 缺碳带，位 4 暂停，位 5 打印中）。
 */
@Builder
public class TStatus extends OnlyBinaryHeaderArg<TStatus> {

    @Override
    public byte[] header() {
        // ESC is 0x1B, followed by the characters ! and ?. The reply is one status byte.
        return new byte[]{0x1B, '!', '?'};
    }

    @Override
    public boolean newline() {
        return false;
    }
}
