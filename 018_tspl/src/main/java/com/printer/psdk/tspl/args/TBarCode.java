package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.CodeType;
import com.printer.psdk.tspl.mark.Rotation;
import com.printer.psdk.tspl.mark.ShowType;
import lombok.Builder;
import lombok.Data;

/** 条形码命令 */
@Data
@Builder
public class TBarCode extends BasicTSPLArg<TBarCode> {

    @Override
    public String header() {
        return "BARCODE";
    }

    /**
     * x - 水平方向的X坐标
     */
    private int x;

    /**
     * y - 垂直方向上的Y坐标
     */
    private int y;

    /**
     * code_type - 条形码类型
     */
    @Builder.Default
    private CodeType codeType = CodeType.CODE_128;

    /**
     * bar_height - 条码高度，单位为点
     */
    private int height;

    /**
     * humanFlag - 是否打印可读字符
     */
    @Builder.Default
    private ShowType showType = ShowType.NO_SHOW;

    /**
     * rotation - 旋转角度
     */
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;

    /**
     * cellwidth - 条码单元宽度，单位为点（同时用作窄条与宽条宽度）
     */
    private int cellwidth;

    /**
     * content - 条形码内容
     */
    private String content;

    @Override
    public CommandClause clause() {
        // Field order here is the BARCODE parameter order and must not change.
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(TextAppendat.create(codeType.getCodeType()).quote())
                .append(height)
                .append(showType.getShowType())
                .append(rotation.getRotation())
                .append(cellwidth)
                .append(cellwidth)
                .append(
                        TextAppendat.create(
                                content,
                                content != null,
                                PReplaceKit::replaceQuote
                        ).quote()
                )
                .clause();
    }

}// ~
