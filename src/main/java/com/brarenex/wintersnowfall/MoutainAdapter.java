/*
 * Adapter that turns each file in the "Setting/Mountain" asset folder into a list row. A row shows
 * the image, a selection marker when it matches the saved mountain, a free badge on the first two
 * rows, and a lock overlay on later rows until the pro version is unlocked. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.brarenex.wintersnowfall;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class MoutainAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount reports this array's length: the asset listing, read when the adapter is made so
     * that the list shows every row from its first layout.
     */
    String[] list = {"0"};
    public MoutainAdapter(Context c) {
        mContext = c;
        try {
            // If listing throws, the one-element default stays, so getCount reports a single row.
            list = c.getAssets().list("Setting/Mountain");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return list.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        protected ImageView image;
        protected ImageView imageSelect;
        protected FrameLayout LLLock;
        protected ImageView imageFree;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item, null);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.grid_item_image);
            holder.imageSelect = view.findViewById(R.id.imageViewSelect);
            holder.LLLock = (FrameLayout) view.findViewById(R.id.LinearLayoutLock);
            holder.imageFree = view.findViewById(R.id.imageViewFree);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        AssetManager mg = mContext.getAssets();
        try {
            // The folder is listed again on every bind, replacing the field, and the position
            // indexes this fresh listing.
            list = mg.list("Setting/Mountain");
            InputStream stream = mg.open("Setting/Mountain/"+list[position]);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            holder.image.setImageBitmap(bitmap);
            stream.close();

            // Cuts the name at the first dot and drops its first four characters, so
            // "xxxxmountain_02.png" gives "mountain_02". For CheckMountain to match, the tag must
            // equal the stored "moutain" value.
            String tag = list[position].split("\\.")[0].substring(4);
            if (LiveWallpaperMain.instance.CheckMountain(tag) ) {
                // The tag is set in both branches because MountainStyle reads it back when a row
                // is chosen.
                holder.image.setTag(tag);
                holder.imageSelect.setVisibility(View.VISIBLE);
            } else {
                holder.image.setTag(tag);
                holder.imageSelect.setVisibility(View.GONE);
            }

            // Positions 0 and 1 are free: they show the badge and never get the lock overlay.
            if (position > 1) {
                holder.imageFree.setVisibility(View.GONE);
            } else {
                holder.imageFree.setVisibility(View.VISIBLE);
            }

            if (position > 1 && !LiveWallpaperMain.instance.isUnLockProVersion()) {
                holder.LLLock.setVisibility(View.VISIBLE);
            } else {
                holder.LLLock.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            // On an unreadable asset, a recycled row keeps the image, tag and flags from its
            // previous binding.
            e.printStackTrace();
        }
        return view;
    }
}
