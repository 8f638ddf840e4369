/*
 * Generic holder for an optional request, fixed when the object is built, and a selected item set
 * later; the no-argument constructor leaves the request null.
 */
package ie.telrelix.gticket.handler;

public class GenericPageHandler<T, E> extends GHandler {

	private T selectedItem;
	private E request;
	
	public GenericPageHandler(){
		request = null;
	}
		
	public GenericPageHandler(E request) {
        this.request = request;
    }
	
	public E getRequest(){
		return this.request;
	}
	
	public T getSelectedItem(){
		return this.selectedItem;
	}
	public void updateSelection(T item){
		this.selectedItem = item;
	}
}
