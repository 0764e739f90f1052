/*
 * Backs a folder list in which each row shows a folder's name and item count. In mode 0 the row
 * also shows the folder's first image, loaded through the shared ImageLoader; any other mode shows
 * a fixed album icon. The tag set on the row's image view before loading is what
 * FolderLoadCallback compares when the bitmap arrives. This keeps a recycled row showing only the
 * image of the folder it now holds.
 */
package cn.dalterex.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;

import java.util.List;

/**
 * 文件夹列表适配器
 */
public final class FolderAdapter extends BaseAdapter {
    /**
     * Package-visible so FolderLoadCallback can return it as the fallback when a decode fails.
     */
    Bitmap defaultBitmap = null;

    private Activity activity = null;
    private List<ImageFolder> folders = null;
    private ImageLoader loader = null;
    /**
     * Read only in getView; setMode does not notify, so a change shows on the next redraw.
     */
    private int mode = 0;

    private LoadCallback callback = new FolderLoadCallback(this);

    public FolderAdapter(final Activity activity, final List<ImageFolder> data) {
        this.activity = activity;
        this.folders = data;
        this.loader = ImageLoader.getInstance();

        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.pz_morentu);
    }

    public final void setMode(final int mode) {
        this.mode = mode;
    }

    public final void setFolders(final List<ImageFolder> folders) {
        this.folders = folders;
        // Replacing the list triggers a redraw; changing the old list in place would not.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // Rows are inflated once and their child views kept in a holder stored as the view tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            holder = new FolderViewHolder(this);
            convertView = View.inflate(activity, R.layout.media_folder_item,
                    null);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.media_folder_item_image);
            holder.badge = (ImageView) convertView
                    .findViewById(R.id.media_folder_item_badge);
            holder.title = (TextView) convertView
                    .findViewById(R.id.media_folder_item_title);
            holder.count = (TextView) convertView
                    .findViewById(R.id.media_folder_item_count);

            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        ImageFolder folder = folders.get(position);

        holder.count.setText(folder.imageCount + "");
        holder.title.setText(folder.bucketName);
        holder.badge.setVisibility(View.GONE);

        if (mode == 0) {
            if (folder.images != null && folder.images.size() > 0) {
                String path = folder.images.get(0).path;
                // The tag must be set before display, because a cache hit calls the callback
                // synchronously and it applies only a bitmap whose path equals this tag.
                holder.image.setTag(path);

                loader.display(holder.image, path, callback);
            } else {
                // Clearing the image stops a recycled row from keeping another folder's cover.
                holder.image.setImageBitmap(null);
            }
        } else {
            holder.image.setImageResource(R.drawable.pz_album);
        }

        return convertView;
    }

}
