/*
 * Describes one LINE command: the builder sets start and end points, width, height and a line
 * style that defaults to solid, and clause() writes them after the header.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.mark.LineM;
import lombok.Builder;
import lombok.Data;

// 说明: 绘制方线
@Data
@Builder
public class TLine extends BasicTSPLArg<TLine> implements BasicLineArg<String> {

	@Override
	public String header() {
		// The command keyword that opens the clause built in clause().
		return "LINE";
	}

	/** 线条区域的,开始点X位置. */
	private int start_x;

	/** 线条区域的,开始点y位置. */
	private int start_y;

	/** 线条区域的,结束点X位置. */
	private int end_x;

	/** 线条区域的,结束点y位置. */
	private int end_y;

	/** 线条区域的,宽. */
	private int width;

	/** 线条区域的,高. */
	private int height;

	/** 线条区域的,线条类型. */
	@Builder.Default
	private LineM line = LineM.SOLID_LINE;

	@Override
	public CommandClause clause() {
		// Fields are appended in a fixed order: start point, end point, width, height, then the
		// style's code. Reordering these appends changes the produced command.
		return TSPLCommand.with(header())
				.append(start_x)
				.append(start_y)
				.append(end_x)
				.append(end_y)
				.append(width)
				.append(height)
				.append(line.getLine())
				.clause();
	}

}// ~
