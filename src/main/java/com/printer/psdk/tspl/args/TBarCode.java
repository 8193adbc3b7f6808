package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.CodeType;
import com.printer.psdk.tspl.mark.Rotation;
import com.printer.psdk.tspl.mark.ShowType;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 条形码命令
 *
 * 命令格式：
 * BARCODE X,Y,"CODE TYPE",HEIGHT,READABLE,ROTATION,NARROW,WIDE,"CONTENT"\r\n
 *
 * 官方描述：在标签打印一维条形码。
 *
 * 详细描述：
 * X : X 起始坐标
 * Y : Y 起始坐标
 * "CODE TYPE" : BARCODE 的类型，具体参考 CodeType
 * HEIGHT : BARCODE 的高度
 * READABLE : 描述 BARCODE 上的数字，具体参考 ShowType
 * ROTATION : BARCODE 旋转角度，具体参考 Rotation
 * NARROW : 1 或 2 点宽窄条 乘以
 * WIDE : 1 或 2 或 3 宽条
 * "CONTENT" : 相关数据
 *
 * 命令样例：
 * BARCODE 400,100,"128",100,1,0,2,2,"1234567890"
 * BARCODE 400,100,"128",100,2,0,2,2,"1234567890000"
 * BARCODE 400,100,"39",100,1,0,2,2,"123456"
 * BARCODE 400,100,"UPCA",100,1,0,2,2,"123456789012"
 * BARCODE 400,100,"E30",100,1,0,2,2,"x123"
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder(builderClassName = "TBarCodeBuilder", builderMethodName = "builder")
public class TBarCode extends BasicTSPLArg<TBarCode> {

    /**
     * X 坐标；
     * x - 水平方向的X坐标
     */
    private int x;
    /**
     * Y 坐标；
     * y - 垂直方向上的Y坐标
     */
    private int y;
    /**
     * BARCODE 的类型；
     * code_type - 条形码类型
     */
    @Builder.Default
    private CodeType codeType = CodeType.CODE_128;
    /**
     * BARCODE 的高度；
     * bar_height - 条码高度，单位为点
     */
    private int height;
    /**
     * 描述 BARCODE 上的数字；
     * humanFlag - 是否打印可读字符
     */
    @Builder.Default
    private ShowType showType = ShowType.NO_SHOW;
    /**
     * BARCODE 旋转角度；
     * rotation - 旋转角度
     */
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    /**
     * 指定窄条和宽条的宽度（或所有条码的不可读条码类型）；
     * cellwidth - 条码单元宽度，单位为点（同时用作窄条与宽条宽度）
     */
    private int cellwidth;
    /**
     * 相关数据；
     * content - 条形码内容
     */
    private String content;

    /**
     * 返回打印命令的 TSPL 头；
     *
     * @return 打印命令 TSPL 头；
     */
    @Override
    public String header() {
        return "BARCODE";
    }

    /**
     * 返回打印命令的 TSPL 指令；
     *
     * @return TSPL 打印命令；
     */
    @Override
    public CommandClause clause() {
        // Field order here is the BARCODE parameter order and must not change.
        // Output follows the BARCODE format in field order. cellwidth fills both the NARROW and
        // WIDE slots, so cellwidth 2 yields "...,0,2,2,..." as in the samples. With no values set,
        // the type is CODE_128, no readable text, rotation 0.
        return TSPLCommand
                .with(header()).append(x).append(y)
                .append(TextAppendat.create(codeType.getCodeType()).quote()).append(height).append(showType.getShowType()).append(rotation.getRotation()).append(cellwidth)
                .append(cellwidth)
                .append(TextAppendat.create(content, null != content, new IAppendCallback<String>() {
                    @Override
                    public String callback(String source) {
                        return PReplaceKit.replaceQuote(source);
                    }
                }).quote())
                .clause();
    }

}
