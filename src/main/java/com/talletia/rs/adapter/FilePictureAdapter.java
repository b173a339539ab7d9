/*
 * Shows entries as grid tiles, each with a name, a number and a cover image that Picasso loads
 * from an image found under the entry's path. On every bind, getView walks the path's directory
 * tree through listImagePaths, which collects results into the shared imagePaths field, so that
 * field is reset before each walk. files holds what the grid shows and allFiles the unfiltered
 * list; the filter matches names against allFiles and swaps files.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.entity.FileBean;
import com.talletia.rs.util.DensityUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePictureAdapter extends BaseAdapter implements Filterable{

	private Context context;
	
    private LayoutInflater inflater;
    
    private List<FileBean> files = new ArrayList<>();

	private List<FileBean> allFiles = new ArrayList<>();
    private FileFilter filter;

	/**
	 * Accumulator for listImagePaths; the recursive calls add to this same list and return it.
	 */
	List<String> imagePaths=new ArrayList<String>();
   
    public class FileViewHolder{
    	TextView fileNameView;
    	TextView numView;
		ImageView imageView;
    }
    
	public FilePictureAdapter(Context context, List<FileBean> files) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.files = files;
		this.allFiles = files;
	}


	/**
	 * Depth-first walk that adds every path with an image suffix. A directory is recursed into and
	 * then also tested by its own name. If pathName is not a directory, listFiles returns null and
	 * the loop adds nothing.
	 */
	private List<String> listImagePaths(String pathName ) {

		File fileTree = new File(pathName);
		File[] childFiles = fileTree.listFiles();

		for (int i = 0 ; childFiles != null && i < childFiles.length ; i++) {
			if (childFiles[i].isDirectory()) {
				listImagePaths(childFiles[i].toString());
			}
			File childFile = childFiles [i];
			if (isImageFile(childFile.getPath())) {
				imagePaths.add(childFile.getPath());
			}

		}
		return imagePaths;
	}

	/**
	 * Compares the text after the last dot case-sensitively, so "a/b.png" matches and "a/b.PNG"
	 * does not. With no dot, the whole path is compared.
	 */
	private boolean isImageFile(String filePath){
		String fileSuffix = filePath.substring(filePath.lastIndexOf(".") + 1,filePath.length());
		return fileSuffix.equals("jpg") || fileSuffix.equals("png")
				|| fileSuffix.equals("gif") || fileSuffix.equals("jpeg")
				|| fileSuffix.equals("bmp");
	}

	
	public FileBean getFileBean(int postition) {
		return files.get(postition);
	}
	
	/**
	 * Both fields point to the same list, so any filter in effect is dropped.
	 */
	public void setFiles(List<FileBean> files) {
		this.files = files;
		this.allFiles = files;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new FileFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getFileBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// 加载模板
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a fresh view, ignoring convertView, and walks the disk again.
		int count = 0;
		View itemView = inflater.inflate(R.layout.grid_picture_item, null);
		FileViewHolder viewHolder = new FileViewHolder();
		viewHolder.fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
		viewHolder.numView = (TextView) itemView.findViewById(R.id.tv_num);
		viewHolder.imageView = (ImageView) itemView.findViewById(R.id.image_view);
		// A negative count skips the walk, so no image is loaded and count stays 0.
		if(files.get(position).getCount() >= 0){

			imagePaths=new ArrayList<String>();
			List<String> Paths=listImagePaths(files.get(position).getPath());
			String OtherPath="";
			// Counts images at least one folder below an OtherPicture folder and keeps the last
			// one found as the cover. For example, "/x/OtherPicture/sub/a.jpg" leaves "/sub/a.jpg"
			// after the split, whose "/" split has three parts, so it counts.
			// "/x/OtherPicture/a.jpg" leaves two parts and does not count.
			for (int i=0; i<Paths.size(); i++) {
				if(Paths.get(i).contains("OtherPicture")){
					String[] datas = Paths.get(i).split("OtherPicture");
					if(datas[1].split("/").length>2){
						count++;
						OtherPath=Paths.get(i);
					}
				}
			}
			// Without such an image, the first image found becomes the cover; if there is none at
			// all, no load is started.
			if(OtherPath.equals("")){
				if (Paths.size() > 0) {
					// Resized to a 152 dp square, then cropped from the centre, with the wait
					// drawable shown until the file loads.
					Picasso.with(context).load(new File(Paths.get(0)))
							.centerCrop()
							.resize(DensityUtil2.dpToPx(context, 152.0F), DensityUtil2.dpToPx(context, 152.0F))
							.placeholder(R.drawable.wait) // 占位图片
							.into(viewHolder.imageView);
				}
			}else{
				Picasso.with(context).load(new File(OtherPath))
						.centerCrop()
						.resize(DensityUtil2.dpToPx(context, 152.0F), DensityUtil2.dpToPx(context, 152.0F))
						.placeholder(R.drawable.wait) // 占位图片
						.into(viewHolder.imageView);
			}

		}
		itemView.setTag(viewHolder);
		viewHolder.fileNameView.setText(files.get(position).getName());
		// OtherPicture entries show the count gathered above; other entries show their stored
		// count.
		if(files.get(position).getName().contains("OtherPicture")){
			viewHolder.numView.setText(""+count);
		}else{
			viewHolder.numView.setText(""+files.get(position).getCount());
		}

        return itemView;
	}

	 // 过滤器
    class FileFilter extends Filter {

        /**
         * Matches names case-sensitively as plain substrings, always searching allFiles. An empty
         * constraint returns allFiles itself rather than a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
        	FilterResults filterResults = new FilterResults();  
            List<FileBean> temp = new ArrayList<FileBean>();  
            String condition = constraint.toString(); 
            if(TextUtils.isEmpty(condition)) {
            	temp = allFiles;
            } else {
            	for(FileBean fileBean : allFiles) {
            		if (-1 != fileBean.getName().indexOf(condition)) 
            			temp.add(fileBean);
            	}
            }      
            filterResults.values = temp;  
            filterResults.count = temp.size();  
            return filterResults;  
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        	// Only files changes; allFiles stays the full list, so the next filter still searches
        	// every entry.
        	files = (List<FileBean>) results.values;
            if (results.count > 0) {  
                notifyDataSetChanged();  
            } else {  
                notifyDataSetInvalidated();
            }
        }
        
    }

}
