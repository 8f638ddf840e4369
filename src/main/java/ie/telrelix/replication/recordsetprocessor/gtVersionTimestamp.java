package ie.telrelix.replication.recordsetprocessor;

/**
 * Timestamp backed by a numeric version value.
 * 
 **/
public class gtVersionTimestamp extends gtTimeStamp {

	
	/**
	 * Assigned only in the constructors; the no-argument constructor leaves 0.
	 */
	private long 	m_value; 

	/**
	 * @return	long The version timestamp value.
	 **/	
    public long get_value() {
        return m_value;
    }

	/**
	 * Constructor that initializes an empty gtVersionTimestamp
	 **/   		
	public gtVersionTimestamp()
	{
		m_value = 0;
	}
	
	/**
	 * Constructor that initializes a gtVersionTimestamp
	 * 
	 * @param value	long Timestamp for the record.
	 **/   
	public gtVersionTimestamp(long value)
	{
		m_value = value;
	}

	/**
	 * Compares this instance with a specified refTimestamp and indicates whether this
	 * instance precedes, follows, or appears in the same position in the sort order
	 * as the specified value.
	 *
	 * @param	refTimestamp	gtTimeStamp The reference timestamp.
	 * 
	 * @return	If this instance is less than the specified refTimestamp, the return value
	 * 			is a negative number.
	 * <br/>
	 * 			If the specified refTimestamp is the same as this instance, the return value
	 * 			is zero.
	 * <br/>
	 * 			If this instance is greater than the specified refTimestamp, the return value
	 * 			is a positive number.
	 **/

	
	@Override 
	public int compareTo(gtTimeStamp refTimestamp) {
		
		
		// Equal values return 0 first, so the branch below only ever sees two different values.
		if (this.equals(refTimestamp))
		{
			return (0);
		}
		if (refTimestamp instanceof gtVersionTimestamp)
		{
			// Results are only -1, 0 or 1: 7 against 3 gives 1, 3 against 7 gives -1, and -1
			// against 3 throws ClassCastException.
			gtVersionTimestamp refVersionTimeStamp = (gtVersionTimestamp)refTimestamp;
			//	A negative value on either side is treated as an overflowed version.
			if ((refVersionTimeStamp.m_value < 0) || (m_value < 0))
			{
				throw new ClassCastException("Version Timestamp Overflow");					
			}
			else if (m_value >= refVersionTimeStamp.m_value)
				return (1);
			else
				return (-1);
		}
		else
		{
			// A null argument also ends here, because equals and instanceof are both false for
			// null.
			throw new ClassCastException("The parameter is not a gtVersionTimestamp");
		}
	}
	
	
	/**
	 * Determines whether this instance and another specified object have the same type and value.
	 * 
	 * @param 	obj Object The object to compare to this instance.
	 * 
	 * @return	<ul><li>True if the obj parameter is of the correct type and has the same value
	 * 			as this instance;</li> otherwise, false.</ul>
	 **/
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return(true);
		}
		if (!(obj instanceof gtVersionTimestamp))
		{
			return(false);
		}
		gtVersionTimestamp objVersionTimeStamp = (gtVersionTimestamp)obj;
		// Compares the long values themselves, so two separate instances holding 42 are equal.
		if (this.m_value != objVersionTimeStamp.m_value)
		{
			return(false);	
		}
		return (true);
	}

	/**
	 * Returns a hash code consistent with equals, based on the version value.
	 * 
	 * @return	int The hash code for this instance.
	 **/
	@Override
	public int hashCode()
	{
		return (int)(m_value ^ (m_value >>> 32));
	}
	

	/**
	 * Returns a boolean showing if the timestamp is the correct timestamp type
	 * 
	 * @param 	fieldType String The timestamp type
	 * 
	 * @return	boolean True if the timestamp is the correct type 
	 * 			otherwise, false.
	 **/
	@Override
	public boolean IsType(String fieldType)
	{
		// Matches the string dataTypeToString produces for TIMESTAMP, ignoring case. A null
		// fieldType throws NullPointerException.
		if (fieldType.equalsIgnoreCase("timestamp"))
		{
			return (true);
		}
		return (false);	
	}
	
	
	/**
	 * Converts the string representation of a time stamp to its gtVersionTimestamp equivalent.
	 * 
	 * @param 	timeStamp String The time stamp.
	 * 
	 * @return	gtVersionTimestamp A gtVersionTimestamp instance that contains the timestamp 
	 * 			specified by stringrepresentation.
	 **/
	public static gtVersionTimestamp parse(String timeStamp)
	{
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and for
		// values outside the long range. A leading minus sign is accepted.
		gtVersionTimestamp newTimeStamp = new gtVersionTimestamp(Long.parseLong(timeStamp));
		return (newTimeStamp);
	}
	
	
	/***
	 * Returns a boolean showing if the timestamp is greater than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtVersionTimestamp The time stamp to compare this time stamp to.
	 * 
	 * @return	boolean True if the parameter is of the correct type and this timestamp is greater
	 * 			than the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	@Override
	public boolean IsGreaterThan(gtTimeStamp compareTimestamp)
	{
		if (this == compareTimestamp)
		{
			return(false);
		}
		
		// Any other gtTimeStamp subclass, or null, gives false here and in the sibling methods. So
		// IsLessThan and IsGreaterThanOrEqual can both be false for the same argument.
		if (!(compareTimestamp instanceof gtVersionTimestamp))
		{
			return (false);
		}
		
		gtVersionTimestamp objVersionTimeStamp = (gtVersionTimestamp)compareTimestamp;
		// Unlike compareTo, these methods make no check on negative values: -1 against 3 gives
		// false here and does not throw.
		if (this.m_value > objVersionTimeStamp.m_value )
		{
			return(true);	
		}
		return (false);
	}
	
	
	/**
	 * Returns a boolean showing if the timestamp is greater than or equal to the 
	 * specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtVersionTimestamp The time stamp to compare this time stamp to.
	 * 
	 * @return	boolean True if the parameter is of the correct type and this timestamp 
	 * 			is greater than, or equal to, the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	@Override
	public boolean IsGreaterThanOrEqual(gtTimeStamp compareTimestamp)
	{
		if (this == compareTimestamp)
		{
			return(true);
		}
		
		if (!(compareTimestamp instanceof gtVersionTimestamp))
		{
			return (false);
		}
		
		gtVersionTimestamp objVersionTimeStamp = (gtVersionTimestamp)compareTimestamp;
		// Equal values fall through to true, e.g. 5 against 5.
		if (this.m_value < objVersionTimeStamp.m_value )
		{
			return(false);	
		}
		return (true);
	}
	
	
	
	/**
	 * Returns a boolean showing if the timestamp is less than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtVersionTimestamp The time stamp to compare this time stamp to.
	 * 
	 * @return	boolean True if the parameter is of the correct type and this timestamp is 
	 * 			less than the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	@Override
	public boolean IsLessThan(gtTimeStamp compareTimestamp)
	{
		if (this == compareTimestamp)
		{
			return(false);
		}
		
		if (!(compareTimestamp instanceof gtVersionTimestamp))
		{
			return (false);
		}
		
		gtVersionTimestamp objVersionTimeStamp = (gtVersionTimestamp)compareTimestamp;
		if (this.m_value < objVersionTimeStamp.m_value )
		{
			return(true);	
		}
		return (false);
	}
	
	
	/**
	 * Returns a boolean showing if the timestamp is less than or equal to the specified 
	 * compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtVersionTimestamp The time stamp to compare this time stamp to.
	 * 
	 * @return	boolean True if the parameter is of the correct type and this timestamp 
	 * 			is less than, or equal to, the compareTimestamp parameter;
	 * 	<br/>
	 * 			otherwise, false.
	 **/
	@Override
	public boolean IsLessThanOrEqual(gtTimeStamp compareTimestamp)
	{
		if (this == compareTimestamp)
		{
			return(true);	
		}
		
		if (!(compareTimestamp instanceof gtVersionTimestamp))
		{
			return (false);
		}
		
		gtVersionTimestamp objVersionTimeStamp = (gtVersionTimestamp)compareTimestamp;
		if (this.m_value > objVersionTimeStamp.m_value )
		{
			return(false);	
		}
		return (true);
	}

	/**
	 * Converts the value of this instance to its equivalent timestamp representation.
	 * 
	 * @return	String The time stamp.
	 **/
	public String toString()
	{
		// Plain decimal form, which parse reads back: 42 becomes "42" and then 42 again.
		return(String.valueOf(m_value));
	}


}
