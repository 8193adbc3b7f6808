package com.printer.psdk.algorithm.common;

/**
 * Common algorithm interface marker
 * 算法接口的顶级标记接口
 */
public interface PAlgorithm {
}
