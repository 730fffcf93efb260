/*
 * Base RecyclerView holder that records the bound item and position and lets subclasses draw the
 * item in onBind. Child views are looked up through a ViewFinder created once over the item view.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.alviro.xui.resource.ViewFinder;

public abstract class AbstractRecycleViewHolder<E> extends RecyclerView.ViewHolder {
	protected E item;
	private ViewFinder finder;
	private Context context;
	private LayoutInflater inflater;
	private int position;
	public AbstractRecycleViewHolder(View itemView) {
		super(itemView);
		this.context=itemView.getContext();
		this.finder=new ViewFinder(itemView);
		this.inflater=LayoutInflater.from(context);
	}

	public View getRootView(){
		return finder.getRootView();
	}
	
	protected  <T extends  View> T findView(int id){
		return finder.findView(id);
	}

	protected abstract void onBind(E item);

	/**
	 * 在Adapter display 的时候调用，如果需要重新加载布局文件,可以去重写此方法
	 */
	public void bind(E item, int position){
		// Both fields are stored before onBind runs, so getItem and getBindPosition already return
		// the new values inside it.
		this.item = item;
		this.position= position;
		this.onBind(item);
	}

	public int getBindPosition() {
		return position;
	}

	public E getItem() {
		return item;
	}

	protected   Context getContext(){
		return  this.context;
	};
}
