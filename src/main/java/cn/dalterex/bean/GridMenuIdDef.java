/*
 * Integer ids for grid menu actions, in two ranges: 0 to 3 and 11 to 13.
 */
package cn.dalterex.bean;

public class GridMenuIdDef {
	public final static int PLAY = 0;
	public final static int INTRO = 1;
	public final static int COLLECT = 2;
	public final static int DELETE = 3;
	public final static int FAVROTIES = 11;
	public final static int PLAY_LOG = 12;
	public final static int SHOW = 13;
}
