/*
 * Groups the device's external images or videos into folders by bucket id. It uses the content
 * resolver that setContext must supply before loadFolders runs. A folder goes to the front when
 * first seen with a camera or photo-capture path, and is moved there again whenever a later row of
 * it has a camera path. The same list instance is cleared and refilled on every call, so a list
 * returned earlier changes under its holder.
 */
package cn.dalterex.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class MediaFolderLoader {
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();
    private ContentResolver resolver;

    private static MediaFolderLoader instance = null;

    private MediaFolderLoader() {
    }

    public static MediaFolderLoader getInstance() {
        if (instance == null) {
            instance = new MediaFolderLoader();
        }

        return instance;
    }

    public final List<ImageFolder> loadFolders(int mode) {
        this.folders.clear();

        Cursor c = null;

        if (mode == 0) {// 图片
            String IMAGE_PROJECTION[] = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.PICASA_ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
            // Sorted by DATE_ADDED ascending; since each item is inserted at index 0 below, every
            // image folder ends up listing its newest item first, while videos keep the store's
            // order.
            c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED);
        } else {// 视频
            String VIDEO_PROJECTION[] = { MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
            c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null, null);
        }

        // An empty result skips straight to close and returns an empty list.
        if (c.moveToFirst()) {
            int _id, bucketId, data, bucketDisplayNameIndex;
            if (mode == 0) {
                _id = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                data = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                bucketDisplayNameIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                bucketId = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            } else {
                _id = c.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                data = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                bucketDisplayNameIndex = c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                bucketId = c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);

            }

            String name = "", path = "", id = "", bid = "";
            ImageFolder folder = null;
            ImageItem imageItem = null;
            do {
                id = c.getString(_id);
                path = c.getString(data);
                name = c.getString(bucketDisplayNameIndex);
                bid = c.getString(bucketId);

                folder = null;
                // Linear search by bucket id, so the work grows with the number of folders times
                // the number of rows.
                for (ImageFolder folder2 : this.folders) {
                    if (folder2.bucketId.equals(bid)) {
                        folder = folder2;
                        break;
                    }
                }

                if (folder == null) {
                    // 创建一个新的
                    folder = new ImageFolder();
                    folder.bucketId = bid;
                    folder.images = new ArrayList<ImageItem>();
                    folder.bucketName = name;

                    if (path.indexOf("/DCIM/Camera") != -1) {
                        this.folders.add(0, folder);
                    } else if (path.indexOf(MediaCapture.getDirectory(0)) != -1) {
                        this.folders.add(0, folder);
                    } else {
                        this.folders.add(folder);
                    }
                } else if (path.indexOf("/DCIM/Camera") != -1) {// 将相机文件夹排到第一位
                    this.folders.remove(folder);
                    this.folders.add(0, folder);
                }

                // One increment per row, so imageCount matches images.size() for each folder.
                folder.imageCount++;

                imageItem = new ImageItem();
                imageItem.id = id;
                imageItem.path = path;

                folder.images.add(0, imageItem);

            } while (c.moveToNext());
        }
        c.close();

        return this.folders;
    }

    public final void setContext(Context context) {
        this.resolver = context.getContentResolver();
    }
}
