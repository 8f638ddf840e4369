package ie.telrelix.replication.recordsetprocessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date time timestamp type
 * 
 **/
public class gtDateTimestamp extends gtTimeStamp {

	
	/**
	 * Assigned only in the constructors and there is no setter, so the value is fixed after
	 * construction.
	 */
	private Date	m_value;  
    
    /**
   	 * @return	Date 	The timestamp value.
   	 **/
       public Date get_value() {
           return m_value;
       }

	/**
	 * Constructor that initializes a gtDateTimestamp with the current date and time
	 **/   		
	public gtDateTimestamp()
	{
		// Captures the clock at construction, to millisecond precision.
		m_value = new Date();
	}
	
	/**
	 * Constructor that initializes a gtDateTimestamp
	 * 
	 * @param value	Date	Timestamp for the datetime.
	 **/   
	public gtDateTimestamp(Date value)
	{
		m_value = value;
	}
	
	/**
	 * Compares this instance with a specified refTimestamp and indicates whether this
	 * instance precedes, follows, or appears in the same position in the sort order
	 * as the specified value.
	 *
	 * @param refTimestamp	gtTimeStamp The reference timestamp.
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
		
		if (this.equals(refTimestamp))
		{
			return (0);
		}
		if (refTimestamp instanceof gtDateTimestamp)
		{
			gtDateTimestamp refDateTimeStamp = (gtDateTimestamp)refTimestamp;
			// Delegates to Date.compareTo, which orders by milliseconds since the epoch.
			return this.m_value.compareTo(refDateTimeStamp.m_value);
		}
		else
		{
			// A null argument also ends here, because equals and instanceof are both false for
			// null. Mixing gtDateTimestamp with gtVersionTimestamp in one sort throws.
			throw new ClassCastException("The parameter is not a gtDateTimestamp");
		}
	}
	
	
	/**
	 * Determines whether this instance and another specified object have the same type and value.
	 * 
	 * @param obj 	Object The object to compare to this instance.
	 * 
	 * @return	true  if the obj parameter is of the correct type and has the same value
	 * 			as this instance;
	 * <br/>
	 * 			otherwise, false.
	 **/
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return(true);
		}
		if (!(obj instanceof gtDateTimestamp))
		{
			return(false);
		}
		gtDateTimestamp objDateTImeStamp = (gtDateTimestamp)obj;
		// Date.equals compares getTime values, so two distinct Date objects at the same
		// millisecond are equal.
		if (this.m_value.equals(objDateTImeStamp.m_value))
		{
			return(true);	
		}
		return (false);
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
		// Matches the string dataTypeToString produces for DATETIME, ignoring case. A null
		// fieldType throws NullPointerException.
		if (fieldType.equalsIgnoreCase("datetime"))
		{
			return (true);
		}
		return (false);	
	}
	
	
	/**
	 * Converts the string representation of a time stamp to its gtDateTimestamp equivalent.
	 * 
	 * @param 	timeStamp String The time stamp.
	 * 
	 * @return	gtDateTimestamp A gtDateTimestamp instance that contains the timestamp
	 * 			specified by stringrepresentation.
	 **/
	public static gtDateTimestamp parse(String timeStamp) throws Exception
	{
			// The no-argument SimpleDateFormat uses the default pattern and symbols of the default
			// locale, so the accepted input text depends on the device locale.
			SimpleDateFormat formatter = new SimpleDateFormat();
			Date timeStampDate;
			try
			{
				// Matches the text that Date.toString, and so toString, produces.
				timeStampDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(timeStamp);
			}
			catch (ParseException e)
			{
				// Throws ParseException when no date can be read from the start of the string.
				timeStampDate = formatter.parse(timeStamp);
			}
			gtDateTimestamp newTimeStamp = new gtDateTimestamp(timeStampDate);
			return (newTimeStamp);
	}
	
	
	/**
	 * Returns a boolean showing if the timestamp is greater than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtDateTimestamp The time stamp to compare this time stamp to.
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
		
		// Any other gtTimeStamp subclass, or null, gives false here and in the three sibling
		// methods. So IsLessThan and IsGreaterThanOrEqual are not complements across types.
		if (!(compareTimestamp instanceof gtDateTimestamp))
		{
			return (false);
		}
		
		gtDateTimestamp objDateTImeStamp = (gtDateTimestamp)compareTimestamp;
		// Compares milliseconds since the epoch: 1000 against 999 gives true, and 1000 against
		// 1000 gives false.
		if (this.m_value.getTime() > objDateTImeStamp.m_value.getTime() )
		{
			return(true);	
		}
		return (false);
	}

	
	/**
	 * Returns a boolean showing if the timestamp is greater than or equal to the 
	 * specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtDateTimestamp The time stamp to compare this time stamp to.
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
		
		if (!(compareTimestamp instanceof gtDateTimestamp))
		{
			return (false);
		}
		
		gtDateTimestamp objDateTImeStamp = (gtDateTimestamp)compareTimestamp;
		// Equal millisecond values fall through to true, e.g. 1000 against 1000.
		if (this.m_value.getTime() < objDateTImeStamp.m_value.getTime() )
		{
			return(false);	
		}
		return (true);
	}
	
	
	/**
	 * Returns a boolean showing if the timestamp is less than the specified compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtDateTimestamp The time stamp to compare this time stamp to.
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
		
		if (!(compareTimestamp instanceof gtDateTimestamp))
		{
			return (false);
		}
		
		gtDateTimestamp objDateTImeStamp = (gtDateTimestamp)compareTimestamp;
		if (this.m_value.getTime() < objDateTImeStamp.m_value.getTime() )
		{
			return(true);	
		}
		return (false);
	}
	
	
	/**
	 * Returns a boolean showing if the timestamp is less than or equal to the specified 
	 * compareTimestamp.
	 * 
	 * @param 	compareTimestamp gtDateTimestamp The time stamp to compare this time stamp to.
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
		
		if (!(compareTimestamp instanceof gtDateTimestamp))
		{
			return (false);
		}
		
		gtDateTimestamp objDateTImeStamp = (gtDateTimestamp)compareTimestamp;
		if (this.m_value.getTime() > objDateTImeStamp.m_value.getTime() )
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
	@Override
	public String toString()
	{
		// Date.toString formats in the default time zone.
		return(m_value.toString());
	}
	
	
}
