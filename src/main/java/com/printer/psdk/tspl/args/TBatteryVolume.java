/*
 * Carries a battery-level reply, built through its builder, with its behaviour inherited from
 * OnlyTextHeaderArg except an empty header.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 电池电量返回实体对象；
 *
 */
@Builder(builderClassName = "TBatteryVolumeBuilder", builderMethodName = "builder")
public class TBatteryVolume extends OnlyTextHeaderArg<TBatteryVolume> implements BasicBatteryVolumeArg<String> {

    /**
     * 返回空的 TSPL 头；
     *
     * @return TSPL 头；
     */
    @Override
    public String header() {
        // Unlike BARCODE or DIRECTION args, this reply type has no keyword, so the header is
        // empty.
        return "";
    }
}
