/*
 * Holds the settings for a write: chunked writing is on by default with a chunk size of 1024, plus
 * an optional callback.
 */
package com.printer.psdk.frame.father.types.write;

import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@SuperBuilder
public class WriteOptions {

    /**
     * 允许分块打印；
     */
    @Builder.Default
    private boolean enableChunkWrite = true;

    /**
     * 分块尺寸；
     */
    @Builder.Default
    private int chunkSize = 1024;
    /**
     * 分块打印时的数据监听；
     */
    private IDataWriteCallback callback;
}
