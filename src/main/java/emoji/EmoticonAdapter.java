/*
 * Grid adapter for one page of emoticons from EmoticonData. A cell's position maps to the global
 * index count * page + position. getView recycles cells through a ViewHolder kept as the view tag.
 * It draws the delete icon in each page's last cell and blanks cells whose index reaches past the
 * total emoticon count.
 */
package emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvimex.emoa.zjyd.R;

public class EmoticonAdapter extends BaseAdapter {
    LayoutInflater inflater;
    int count=30;
    int page=0;

    public EmoticonAdapter(Context context,int count,int page) {
        inflater = LayoutInflater.from(context);
        this.count=count;
        this.page=page;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Example: count 21, page 2, position 4 gives index 46; the index is not bounds-checked.
        return EmoticonData.getEmoticon((count * page) + position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.im_item_common_emotion, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgEmotion);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last cell shows the delete icon only while its own index is still below the total
        // count.
        if ((count * page) + position < EmoticonData.getEmoticonCount()) {
            // 每页最后一格是删除按钮
            if (position + 1 == count) {
                viewHolder.image.setBackgroundResource(R.mipmap.im_friend_icon_del);
            } else {
                viewHolder.image.setBackgroundResource(EmoticonData.getEmoticon((count * page) + position));
            }
        } else {
            viewHolder.image.setBackgroundDrawable(null);
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView image;
    }
}
