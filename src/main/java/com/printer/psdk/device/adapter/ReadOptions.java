/*
 * Read settings made through the builder; def sets a 10,000 millisecond timeout, while a builder
 * given no timeout leaves it at 0.
 */
package com.printer.psdk.device.adapter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 读取参数配置项
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@SuperBuilder
public class ReadOptions {

    public static ReadOptions def() {
        return ReadOptions.builder().timeout(10 * 1000L).build();
    }

    /**
     * 超时配置
     * 单位: 毫秒
     */
    private long timeout;
}
