/*
 * Supplies a list with one row per file in the "Setting/Snow" asset folder. The constructor's
 * listing sets the row count. getView reuses rows through ViewHolder and decodes the file as the
 * row's image. It tags that image with a key cut from the file name and sets the selected, free
 * and lock markers from LiveWallpaperMain.instance. Row clicks are handled by the owning activity,
 * which reads that tag back.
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

public class SnowAdapter extends BaseAdapter {
	/**
	 * The folder listing, read when the adapter is made so that getCount reports every row from the
	 * list's first layout.
	 */
	String[] list = new String[] { "0" };
	private Context mContext;

	/**
	 * If listing throws, list keeps its one-entry default, so getCount reports a single row.
	 */
	public SnowAdapter(Context context) {
		mContext = context;
		try {
			list = context.getAssets().list("Setting/Snow");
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

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated. Its four child
		// views are cached in a ViewHolder stored on the row's tag so later bindings skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.grid_item_image);
			holder.imageSelect = convertView.findViewById(R.id.imageViewSelect);
			holder.LLLock = (FrameLayout) convertView.findViewById(R.id.LinearLayoutLock);
			holder.imageFree = convertView.findViewById(R.id.imageViewFree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each call lists the folder again and replaces list.
		try {
			// Locate the "assets" directory
			AssetManager am = mContext.getAssets();
			// Load the thumbnail for this position from the snow assets folder
			list = am.list("Setting/Snow");
			InputStream is = am.open("Setting/Snow/" + list[position]);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			holder.image.setImageBitmap(bitmap);
			is.close();

			// Keeps the part of the name before its first dot and drops that part's first four
			// characters; a name like "abcd5.png" gives the tag "5".
			String tag = list[position].split("\\.")[0].substring(4);

			if (LiveWallpaperMain.instance.CheckSnow(tag)) {
				holder.image.setTag(tag);
				holder.imageSelect.setVisibility(View.VISIBLE);
			} else {
				holder.image.setTag(tag);
				holder.imageSelect.setVisibility(View.GONE);
			}

			// Positions 0 and 1 are free. From position 2 on, the free badge hides and the lock
			// overlay shows until the pro version is unlocked.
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
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		protected FrameLayout LLLock;
		protected ImageView imageFree;
		protected ImageView image;
		protected ImageView imageSelect;
	}
}
