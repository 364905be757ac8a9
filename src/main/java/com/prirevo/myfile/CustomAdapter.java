/*
 * Adapts a list of FileEntity records into grid cells, inflating one cell layout and caching its
 * child views in a HolderView stored as the view's tag so recycled cells skip the lookups. setData
 * swaps the backing list, and getCount and getView read from whichever list is current. A cell for
 * an entity of type 2 shows an icon chosen by index from the holder's table, a size in KB and an
 * extension label. Any other type gets the folder icon, a folder label and no size.
 */
package com.prirevo.myfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.myfile.data.FileEntity;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 before setData is first called.
	 */
	private ArrayList<FileEntity> dataList = new ArrayList<FileEntity>();

	public CustomAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * on the next getCount or getView.
	 */
	public void setData(ArrayList data) {
		dataList = data;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A fresh cell is inflated when nothing is offered for reuse or the offered view carries
		// no holder tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.layout_adapter, null);
			holder = new HolderView();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.filename = (TextView) convertView.findViewById(R.id.filename);
			holder.extname = (TextView) convertView.findViewById(R.id.type);
			holder.filesize = (TextView) convertView.findViewById(R.id.num);
			// Storing the holder lets the else branch reuse the four child views without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		FileEntity entity = dataList.get(position);
		holder.filename.setText(entity.getFileName());
		// Type 2 is the value LanFile assigns to plain files, and 1 to directories.
		if (entity.getFileType() == 2) {
			// getIcon is an index into icons, e.g. 6 selects file_pdf.
			holder.icon.setBackgroundResource(holder.icons[entity.getIcon()]);
			holder.filesize.setText(entity.getFileSize() + "KB");
			holder.extname.setText(entity.getExtName() + "文件");
		} else {
			holder.icon.setBackgroundResource(R.drawable.folder);
			// Clears the size so a recycled cell that last showed a file does not keep its old
			// text.
			holder.filesize.setText(null);
			holder.extname.setText("文件夹");
		}
		return convertView;
	}

	class HolderView {
		TextView filename;
		TextView extname;
		TextView filesize;
		ImageView icon;

		/**
		 * Order matches LanFile's extension table, so index i there maps to drawable i here, with
		 * default last at 17.
		 */
		int[] icons = { R.drawable.file_jar, R.drawable.file_apk,
				R.drawable.file_png, R.drawable.file_jpg, R.drawable.file_jpeg,
				R.drawable.file_gif, R.drawable.file_pdf, R.drawable.file_zip,
				R.drawable.file_rar, R.drawable.file_mp3, R.drawable.file_mp4,
				R.drawable.file_3gp, R.drawable.file_avi, R.drawable.file_txt,
				R.drawable.file_doc, R.drawable.file_ppt, R.drawable.file_html,
				R.drawable.file_default };
	}

}
