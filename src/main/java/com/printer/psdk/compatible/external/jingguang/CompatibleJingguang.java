/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.printer.psdk.compatible.external.jingguang;

public class CompatibleJingguang {
}
