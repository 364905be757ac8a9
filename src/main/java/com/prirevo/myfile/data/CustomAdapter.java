/*
 * Adapts a list of FileEntity objects into row views for a list or grid, showing each entry's
 * name, a type label, an icon and, for files, a size in KB. setData swaps in the backing list that
 * getCount and getView read. getView inflates layout_adapter only when it has no reusable view,
 * keeps that view's child widgets in a HolderView stored as the view's tag, and then fills them
 * from the entity at the given position.
 */
package com.prirevo.myfile.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.myfile.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 until setData is called.
     */
    private ArrayList<FileEntity> dataList = new ArrayList<FileEntity>();
    private Context context;
    
    public CustomAdapter(Context ctx)
    {
        context = ctx;
        inflater = LayoutInflater.from(context);
    }
    public void setData(ArrayList<FileEntity> data)
    {
        // Keeps the caller's list object itself, not a copy, so later changes to that list are
        // seen by the next getCount or getView.
        this.dataList = data;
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
        // The position doubles as the row id.
        return position;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView view;
        // A recycled view with no tag has no cached holder, so it is inflated again rather than
        // cast.
        if (convertView ==null || convertView.getTag() ==null) 
        {
            convertView = inflater.inflate(R.layout.layout_adapter, null);
            view = new HolderView();
            view.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            view.filename = (TextView) convertView.findViewById(R.id.filename);
            view.extname = (TextView) convertView.findViewById(R.id.type);
            view.filesize = (TextView) convertView.findViewById(R.id.num);
            // Storing the holder as the tag lets later calls skip the findViewById lookups.
            convertView.setTag(view);
        } else {
            view = (HolderView) convertView.getTag();
        }
        FileEntity entity = dataList.get(position);
        view.filename.setText(entity.getFileName());
        
        // file type 2 is a regular file, anything else is a folder
        if (  entity.getFileType() == 2 )
        {
            view.extname.setText(entity.getExtName() + context.getString(R.string.str_file));
            // getIcon is used as an index into icons, which has 18 entries, so it must be 0 to 17;
            // for example 17 selects file_default.
            view.icon.setBackgroundResource( view.icons[entity.getIcon()]);
            view.filesize.setText(entity.getFileSize()+"KB");
        } else {
            view.extname.setText(context.getString(R.string.str_folder));
            view.icon.setBackgroundResource(R.drawable.folder);
            // Clearing the size matters because a recycled row may still show a file's size text.
            view.filesize.setText(null);
        }
        return convertView;
    }
     
    class HolderView {
        ImageView icon;
        TextView filename;
        TextView extname;
        TextView filesize;
        /**
         * The icon table is indexed by the entity's icon number, and each holder builds its own
         * copy of it.
         */
        int [] icons={R.drawable.file_jar,R.drawable.file_apk,R.drawable.file_png,R.drawable.file_jpg,
                R.drawable.file_jpeg,R.drawable.file_gif,R.drawable.file_pdf,R.drawable.file_zip,R.drawable.file_rar,
                R.drawable.file_mp3,R.drawable.file_mp4,R.drawable.file_3gp,R.drawable.file_avi,
                R.drawable.file_txt,R.drawable.file_doc,R.drawable.file_ppt,R.drawable.file_html,R.drawable.file_default};
        
    }
  
}
