/*
 * Holds one media bucket: its id, display name, item count and items, as filled by
 * MediaFolderLoader.
 */
package cn.dalterex.image;

import java.util.List;

public final class ImageFolder {
	public String bucketId;
	public int imageCount = 0;
	public List<ImageItem> images;
	public String bucketName;
}
