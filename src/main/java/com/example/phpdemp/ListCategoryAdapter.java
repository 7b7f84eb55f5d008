/*
 * Supplies list rows that each show an image and a text label. The image comes from
 * BitmapUtil.loadImg, given a fixed base address plus the relative path from listUrl, and the
 * label is taken from items at the same position. setList sets the row count and setItems replaces
 * the labels; until then three default labels are used.
 */
package com.example.phpdemp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovel.activity.R;

import java.util.List;

public class ListCategoryAdapter extends BaseAdapter {
	private Context context;
    public List<String> listUrl;
    private LayoutInflater inflater;
    private String[] items = {"89元", "129元", "199元"};
    
    public ListCategoryAdapter(Context context){
    	this.context=context;
    	inflater = LayoutInflater.from(this.context);
    }
    
    public void setList(List<String> s){
    	this.listUrl=s;
    	for (String str : listUrl) {
    		    		
    		String url="http://www.shop.example/"+str;
    		
    		Log.i("",url);
    	}
    }
    
	@Override
	public int getCount() {
		return listUrl == null ? 0 : listUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Each number gets the suffix "元", so {89, 129} becomes "89元" and "129元"; the previous labels
	 * are discarded.
	 */
	public void setItems(int[] arr)
	{
		items=null;
		items=new String[arr.length];
		
		for (int i = 0; i < arr.length; i++) {
			items[i]=arr[i]+"元";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View view = inflater.inflate(R.layout.cate_list_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_big_glasses);
		TextView tView = (TextView) view.findViewById(R.id.text_glasses);
		
		// 获取图片路径
		String url = "http://www.shop.example/" + listUrl.get(position).trim();

		// items needs at least as many entries as listUrl, since a row past its end throws
		// ArrayIndexOutOfBoundsException.
		tView.setText(items[position]);
		BitmapUtil.loadImg(url,img, context);
		
		return view;
	}
}
