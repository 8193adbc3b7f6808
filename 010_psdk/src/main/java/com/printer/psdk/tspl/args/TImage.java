package com.printer.psdk.tspl.args;

import static com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes.MAGIC_IMAGE_BIT_WIDTH;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.mark.ImageMode;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * @Description TSPL 图片(BITMAP)
 */
@Data
@Builder(builderClassName = "TImageBuilder", toBuilder = false, buildMethodName = "build")
@FieldDefaults(level = AccessLevel.PRIVATE)
public class TImage extends BasicTSPLArg<TImage> {

    /**
     * 起始 X 坐标
     */
    int x;
    /**
     * 起始 Y 坐标
     */
    int y;
    /**
     * 原图像数据
     */
    byte[] image;
    /**
     * 图像宽度，单位像素
     */
    int width;
    /**
     * 图像高度，单位像素
     */
    int height;
    /**
     * 二进制数据是否压缩
     */
    boolean compress;
    /**
     * 黑白反向
     */
    boolean reverse;
    /**
     * 图片填充模式
     */
    @Builder.Default
    ImageMode mode = ImageMode.OVERWRITE;

    @Override
    public String header() {
        return "BITMAP";
    }

    @Override
    public CommandClause clause() {
        int width = this.width;
        int height = this.height;
        // Rows are padded to whole bytes, e.g. width 100 gives 13 bytes per row.
        int bytesPerRow = width % MAGIC_IMAGE_BIT_WIDTH == 0 ? width / MAGIC_IMAGE_BIT_WIDTH : width / MAGIC_IMAGE_BIT_WIDTH + 1;
        byte[] data;
        // 灰度二值化
        AndroidGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        try {
            // Image is binarised with width and height only; the threshold comes from the config's
            // default.
            data = algorithm.convert(OriginImageInput.builder().image(image)
                    .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder().width(width).height(height).build())
                    .build());
        } catch (AlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Compression runs before inversion, so reverse flips the compressed bytes, not the
        // pixels.
        if (compress) {
            ZCDataCompressor compressor = new ZCDataCompressor();
            try {
                data = compressor.compress(data);
            } catch (AlgorithmException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // 取反
        if (reverse) {
            for (int i = 0; i < data.length; i++) {
                // Bitwise NOT of each byte, e.g. 0x0F becomes 0xF0.
                data[i] = (byte) (~(0xff & data[i]));
            }
        }
        Commander commander = Commander.make();
        TSPLCommand tsplCommand = TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(bytesPerRow)
                .append(height);

        if (compress) {
            // Compressed data uses mode 3 followed by the byte count instead of the fill mode.
            tsplCommand.append("3").append(data.length);
            // Header, a comma, then raw binary data, all without separators added, ending with one
            // newline.
            commander.push(tsplCommand.clause(), false).push(",", false).push(data, false);
        } else {
            tsplCommand.append(mode.getMode());
            commander.push(tsplCommand.clause(), false).push(",", false).push(data, false);
        }
        Command command = commander.newline().command();
        return Raw.builder().command(command.binary()).build().clause();
    }
}
