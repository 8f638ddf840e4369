/*
 * Keeps a list of items and one selected item with its index, and exposes each item's toString
 * text as the names a picker shows. updateSelection moves the item and the index together.
 */
package ie.telrelix.gticket.handler;

import ie.telrelix.gticket.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GenericNameListHandler<T> extends GHandler implements INameSelect {

	private T selectedItem;
	private int position;
	private ArrayList<T> selectList;
	private int itemLayoutId = R.layout.list_item_darkred_generic;
	
	public GenericNameListHandler(ArrayList<T> selectList, T selectedItem, int itemLayoutId){
		this(selectList, selectedItem);
		this.itemLayoutId = itemLayoutId;
	}
	
	public GenericNameListHandler(ArrayList<T> selectList, T selectedItem){
		this.selectList = selectList;
		this.selectedItem = selectedItem;
		// With no selection the position is -1. An item that is not in the list also gets -1 from
		// indexOf.
		if(selectedItem == null){
			this.position = -1;
		} else {
			this.position = selectList.indexOf(selectedItem);
		}
	}
	
	public T getSelectedItem(){
		return this.selectedItem;
	}
	
	public Type getItemType(){
		// Throws if nothing is selected, because selectedItem is then null.
		return this.selectedItem.getClass();
	}
	
	@Override
	public ArrayList<String> getNames() {
		ArrayList<String> names = new ArrayList<String>();
		for(int i = 0; i < selectList.size(); i++){
			names.add(selectList.get(i).toString());
		}
		return names;
	}

	@Override
	public void updateSelection(int position) {
		// An out-of-range position throws before either field changes.
		this.selectedItem = selectList.get(position);
		this.position = position;
	}
	
	@Override
	public int getCurrentPosition() {
		return this.position;
	}
}
