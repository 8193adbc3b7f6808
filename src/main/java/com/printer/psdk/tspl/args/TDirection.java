package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 命令格式：
 * DIRECTION direction,mirror\r\n
 *  direction: 0 -> 走出顺向; 1 -> 走纸反向
 *  mirror: 0 -> 镜像关; 1 -> 镜像开
 *
 * 官方描述：设置打印方向与镜像。
 *
 * 详细描述：
 * direction : 纸的走纸方向
 * mirror : 打印内容镜像开关
 *
 * 命令样例：
 * DIRECTION 0,0
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder(builderClassName = "TDirectionBuilder", builderMethodName = "builder")
public class TDirection extends BasicTSPLArg<TDirection> {

    /**
     * 纸的走纸方向；
     */
    @Builder.Default
    private Direction direction = Direction.UP_OUT;
    /**
     * 打印内容镜像开关；
     */
    @Builder.Default
    private Mirror mirror = Mirror.NO_MIRROR;

    /**
     * 返回打印命令的 TSPL 头；
     *
     * @return 打印命令 TSPL 头；
     */
    @Override
    public String header() {
        return "DIRECTION";
    }

    /**
     * 返回打印命令的 TSPL 指令；
     *
     * @return TSPL 打印命令；
     */
    @Override
    public CommandClause clause() {
        // Both values come from the enum fields. With the builder defaults UP_OUT and NO_MIRROR
        // this gives "DIRECTION 0,0", matching the sample.
        return TSPLCommand
                .with(header())
                .append(direction.getDirection())
                .append(mirror.getMirror())
                .clause();
    }

    /**
     * 纸的走纸方向：0, 1
     *
     * 枚举：
     *      UP_OUT(0) : 走出顺向
     *      DOWN_OUT(1) : 走纸反向
     */
    @Getter
    @AllArgsConstructor
    public enum Direction {
        /**
         * These ints are written into the command as they stand, so changing one changes the bytes
         * the printer receives.
         */
        UP_OUT(0),
        DOWN_OUT(1),
        ;

        private final int direction;
    }

    /**
     * 打印内容镜像开关：0, 1
     *
     * 枚举：
     *      NO_MIRROR(0) : 镜像关
     *      MIRROR(1) : 镜像开
     */
    @Getter
    @AllArgsConstructor
    public enum Mirror {
        /**
         * As with Direction, the stored int is appended unchanged, 0 for off and 1 for on.
         */
        NO_MIRROR(0),
        MIRROR(1),
        ;

        private final int mirror;
    }
}
