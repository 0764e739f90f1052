/*
 * Binds headline cards shown inside a gallery. Each card has an image, a title, a remark and, when
 * the item carries a fee, a badge. The list is fixed at construction because there is no setter.
 * Rows are recycled through a holder kept in the view tag.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Headlines;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 头条内容适配
 */
public final class HeadlinesAdapter extends BaseAdapter {
    private Context context;
    private List<Headlines> headlines;
    
    public HeadlinesAdapter(Context context, List<Headlines> headlines) {
        this.context = context;
        this.headlines = headlines;
    }
    
    @Override
    public int getCount() {
        return headlines == null ? 0 : headlines.size();
    }

    @Override
    public Object getItem(int position) {
        return headlines == null ? null : headlines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadlinesHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.headlines_single_item,
                    null);
            // Padding is zeroed only when the card is freshly inflated. Recycled cards keep
            // whatever padding they already have.
            convertView.setPadding(0, 0, 0, 0);
            holder = new HeadlinesHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.video_list_icon);
            holder.title = (TextView) convertView.findViewById(R.id.video_subject);
            holder.remark = (TextView) convertView
                    .findViewById(R.id.video_id);
            holder.feeBadge = (ImageView) convertView.findViewById(R.id.fee_badge);
            convertView.setTag(holder);
        } else {
            holder = (HeadlinesHolder) convertView.getTag();
        }
        // Clears any selected state a recycled card carries.
        convertView.setSelected(false);
        // A position past the end returns null. A null entry below instead returns the recycled
        // card as it is.
        if (position >= headlines.size()) {
            return null;
        }
        Headlines headlines_item = headlines.get(position);
        if (headlines_item == null) {
            return convertView;
        }
        Integer fee = headlines_item.getFee();
        // A fee above zero shows the corner badge image. It switches to the live_badge image when
        // the link type is 8 or falls in 80 through 83 inclusive. For example, type 81 gets
        // live_badge and type 84 keeps the corner image.
        if (fee != null && fee.intValue() > 0) {
            Integer type = headlines_item.getLinkType();
            holder.feeBadge.setImageResource(R.drawable.color_corner_badge);
            if (type != null
                    && (type.intValue() == 8 || (type.intValue() >= 80 && type
                            .intValue() <= 83))) {
                holder.feeBadge.setImageResource(R.drawable.live_badge);
            }
            holder.feeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.feeBadge.setVisibility(View.GONE);
        }

        // Only a null image URL gets the default icon. An empty string is still passed to
        // BitmapHelper.displaySmall.
        if (null == headlines_item.getImg()) {
            holder.image.setImageResource(R.drawable.default_icon);
        } else {
            BitmapHelper.displaySmall(headlines_item.getImg(), holder.image);
        }
        holder.title.setText(headlines_item.getTitle());
        holder.remark.setText(headlines_item.getRemark());
        return convertView;
    }

}
