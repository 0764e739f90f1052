/*
 * Three bare constants, NONE, DRAG and ZOOM, with no fields.
 */
package cn.dalterex.widget;

enum DragMode {
	NONE, DRAG, ZOOM;
}
