package ie.telrelix.replication.recordsetprocessor;

/**
 * Abstract base class for comparable timestamps<br/>
 * <br/>
 **/
public abstract class gtTimeStamp implements Comparable<gtTimeStamp> {

	/**
	 * Compares this instance with a specified refTimestamp and indicates whether this
	 * instance precedes, follows, or appears in the same position in the sort order
	 * as the specified value.
	 *
	 * @param 	refTimestamp gtTimeStamp The reference timestamp.
	 * 
	 * @return	If this instance is less than the specified refTimestamp, the return value
	 * <br/>
	 * 			is a negative number.
	 * <br/>
	 * 			If the specified refTimestamp is the same as this instance, the return value
	 * <br/>
	 * 			is zero.
	 * <br/>
	 * 			If this instance is greater than the specified refTimestamp, the return value
	 * <br/>
	 * 			is a positive number.
	 **/
	@Override
	public abstract int compareTo(gtTimeStamp refTimestamp);
	
	/**
	 * Determines whether this instance and another specified object have the same type and value.
	 * 
	 * @param 	obj Object The object to compare to this instance.
	 * 
	 * @return	<ul><li>true if the obj parameter is of the correct type and has the same value
	 * as this instance;</li> otherwise, false.</ul>
	 **/
	@Override
	public abstract boolean equals(Object obj);
	
	/**
	 * Returns a boolean showing if the timestamp is the correct timestamp type
	 * 
	 * @param 	fieldType String The timestamp type
	 * 
	 * @return	boolean True if the timestamp is the correct type 
	 * <br/>
	 * 			otherwise, false.
	 **/
	public abstract boolean IsType(String fieldType);
	
	/**
	 * Base parse method; always returns null. Subclasses declare their own parse.
	 * 
	 * @param 	timeStamp String The time stamp.
	 * 
	 * @return	null.
	 **/
	public static gtTimeStamp parse(String timeStamp) throws Exception
	{
		// Static methods are hidden, not overridden. gtTimeStamp.parse always returns null, and
		// which parse runs depends on the class named in the call, not on any instance.
		// gtDateTimestamp.parse and gtVersionTimestamp.parse must be called through their own
		// class names.
		return(null);
	}
	
	/**
	 * Returns a boolean showing if the timestamp is greater than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtTimeStamp The time stamp to compare this time stamp to.
	 * 
	 * @return	True if the parameter is of the correct type and this timestamp is greater
	 * <br/>
	 * 			than the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	public abstract boolean IsGreaterThan(gtTimeStamp compareTimestamp); 
	
	/**
	 * Returns a boolean showing if the timestamp is greater than or equal to the 
	 * specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtTimeStamp The time stamp to compare this time stamp to.
	 * 
	 * @return	True if the parameter is of the correct type and this timestamp 
	 * <br/>
	 * 			is greater than, or equal to, the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	public abstract boolean IsGreaterThanOrEqual(gtTimeStamp compareTimestamp);
	
	/**
	 * Returns a boolean showing if the timestamp is less than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtTimeStamp The time stamp to compare this time stamp to.
	 * 
	 * @return	True if the parameter is of the correct type and this timestamp is 
	 * <br/>
	 * 			less than the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	public abstract boolean IsLessThan(gtTimeStamp compareTimestamp);
	
	/**
	 * Returns a boolean showing if the timestamp is less than or equal to the specified 
	 * compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtTimeStamp The time stamp to compare this time stamp to.
	 * 
	 * @return	True if the parameter is of the correct type and this timestamp 
	 * <br/>
	 * 			is less than, or equal to, the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	public abstract boolean IsLessThanOrEqual(gtTimeStamp compareTimestamp);
}
