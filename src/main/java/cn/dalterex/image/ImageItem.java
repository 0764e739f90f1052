/*
 * One media entry with its store id and file path, plus a selected flag that ImageAdapter
 * recomputes.
 */
package cn.dalterex.image;

import java.io.Serializable;

public final class ImageItem implements Serializable {
	public String id;
	public String path;
	public boolean selected = false;
}
