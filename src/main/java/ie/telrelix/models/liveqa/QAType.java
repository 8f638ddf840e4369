/*
 * Holds a type id and name. The empty constructor leaves them 0 and null, and only the id has a
 * setter.
 */
package ie.telrelix.models.liveqa;

public class QAType {
	
	private int    TypeId;
	private String TypeName;
	
	public QAType(){
		
	}
	
	public QAType(int id,String name){
		this.TypeId = id;
		this.TypeName = name;
	}
	
	public int getTypeId() {
		return TypeId;
	}
	
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}
	
	public String getTypeName() {
		return TypeName;
	}


}
