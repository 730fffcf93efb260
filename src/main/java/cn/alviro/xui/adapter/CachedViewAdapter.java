/*
 * BaseAdapter that builds each row once, through the subclass's onCreateItemView, and keeps it in
 * a cache keyed by position. Later requests for that position return the cached view and ignore
 * convertView. Cached views stay until clearViewCache or removeViewCache drops them, so replacing
 * or changing the data alone keeps showing the old rows.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CachedViewAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data=new ArrayList<T>();
	protected LayoutInflater inflater;
	protected volatile SparseArray<View> viewCache=new SparseArray<View>();
	
	public CachedViewAdapter(Context context){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
	
	public CachedViewAdapter(Context context, List<T> list){
		this.data=list;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}

	public void clearViewCache(){
		this.viewCache.clear();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public List<T> getDataSource() {
		return data;
	}

	@Override
	public T getItem(int viewPosition) {
		// Positions past the end return null instead of throwing, and getView passes that null on
		// to onCreateItemView.
		if(viewPosition<data.size()){
			return data.get(viewPosition);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or fetches the row without a parent, so onCreateItemView receives a null parent.
	 */
	public View getView(int position){
		return getView(position,null,null);
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		View view=viewCache.get(position);
		if(view==null)
		{
			view=onCreateItemView(position, getItem(position), parent);
			viewCache.put(position, view);
		}
		return view;
	}

	protected View inflateLayout(int resourceId){
		return inflater.inflate(resourceId,null);
	}

	/**
	 * With a non-null parent, LayoutInflater attaches the layout to it and returns the parent, not
	 * the inflated view.
	 */
	protected View inflateLayout(int resourceId,ViewGroup parent){
		return inflater.inflate(resourceId,parent);
	}

	protected View inflateLayout(int resourceId,ViewGroup parent, boolean attachToParent){
		return inflater.inflate(resourceId,parent, attachToParent);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	protected abstract View onCreateItemView(int position, T item,
			ViewGroup parent);

	/**
	 * 在个别ViewHolder 中持有最新的内容，使得ViewHolder绕过缓存，去获取最新内容
	 */
	public void removeViewCache(int position) {
		if(viewCache.indexOfKey(position)>=0){
			viewCache.remove(position);
		}
	}

	public void setDataSource(List<T> list){
		this.data=list;
	}


}
