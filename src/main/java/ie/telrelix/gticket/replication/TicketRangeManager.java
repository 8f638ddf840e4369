/*
 * Hands out ticket numbers from ranges looked up through DataService and saves the highest issued
 * number both in the database and in an INI file in the config folder. getTicketNumber takes the
 * number after the saved highest, or a range's start number when nothing is saved or the current
 * range is used up. It formats the result as the range prefix, zero-padded digits and, when Consts
 * enables it, a modulus-11 check character. isTicketRangeValid reconciles the two saved copies,
 * preferring the database and falling back to the INI file. getInstance must be called before any
 * other method, because it sets the shared DataService.
 */
package ie.telrelix.gticket.replication;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.TicketRange;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketRangeManager {

	private static final Logger logger = LoggerFactory.getLogger(TicketRangeManager.class);
	
	private static TicketRangeManager instance = new TicketRangeManager();
	/**
	 * Static and reassigned on every getInstance call, so the instance methods always use the data
	 * source current at that call.
	 */
	private static DataService dataService;
	
	public static final String TICKET_RANGE_INI_FILE_NAME = "highestTicket.ini";
	
	public static TicketRangeManager getInstance() {
		dataService = GApplication.getDataSource();
		return instance;
	}
	
	private TicketRangeManager() {
		
	}

	/**
	 * The database copy is saved before the INI copy, and both are saved only after a number is
	 * created, so any exception leaves both saved values unchanged.
	 */
	public String getTicketNumber(String eventId, int agentId) throws Exception {
		String ticketNumber;
		String highestTicketNumber = dataService.getHighestTicketNumber();
		
		if (highestTicketNumber.isEmpty()) {
			
			// create a new ticket using range from the database
			ticketNumber = this.createTicketNumber(eventId, agentId);
			
		} else {
			
			// get the highest ticket number in the database
			String highestNumberString = highestTicketNumber.substring(Consts.TICKET_FORMAT_PREFIX_LENGTH, 
					Consts.TICKET_FORMAT_NUMBER_LENGTH - Consts.TICKET_FORMAT_CHECKSUM_LENGTH);
			// Digits lie between the prefix and the check character. For example, with a prefix
			// length of 2, a total length of 9 and one check character, "AB0001234" gives
			// substring(2, 8) = "000123", which parses to 123.
			int highestNumber = Integer.parseInt(highestNumberString);
			
			String highestPrefix = highestTicketNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH);
			
			// get the data for the range of the highest ticket number in the database
			TicketRange ticketRange = dataService.getTicketRange(eventId, highestNumber, highestPrefix, agentId);
			
			if (highestNumber < 0 || ticketRange == null) {
				throw new Exception("Ticket Range Manager Error: Saved Highest Ticket Number or Range are not valid.");
			} else {
				// The range must contain the number within inclusive bounds and must carry the
				// same prefix.
				if (isTicketNumberInRange(highestNumber, highestPrefix, ticketRange) == false) {
					throw new Exception("Ticket Range Manager Error: Saved Highest Ticket Number and Range are not consistent.");
				} else {
					ticketNumber = this.createTicketNumber(highestNumber, ticketRange, eventId, agentId);
				}
			}
		}
		
		// save the highest ticket number in the database
		dataService.saveHighestTicketNumber(ticketNumber);
		// save the highest ticket number in the INI file
		FileHelper.saveText(
				FileHelper.createFile(PreferencesHelper.getConfigFolderPath(), TICKET_RANGE_INI_FILE_NAME),
				ticketNumber);
		logger.info("Saved the highest ticket number " + ticketNumber + " to the INI file");
		return ticketNumber;
	}

	private String createTicketNumber(int highestNumber, TicketRange ticketRange, String eventId, int agentId)
			throws Exception {
		String ticketNumber;
		// For example, with a range ending at 5000 and a saved highest of 5000, 5001 is past the
		// end. A fresh range is then fetched and its start number is used instead.
		int ticketRangeNumber = highestNumber + 1; 

		if( ticketRangeNumber > ticketRange.getEndNumber() ) {
			// Roll Over to another range assigned to this person/device.
			ticketRange = dataService.getTicketRange(eventId, -1, "", agentId);

			if (ticketRange != null) {
				ticketRangeNumber = ticketRange.getStartNumber();
			} else {
				throw new Exception("Ticket Range Manager Error: No new range available.");
			}
		}
			
		// With a digit length of 6, 42 becomes "000042". A number with more digits is printed in
		// full, not cut short.
		String padded_ticket_range_num = String.format("%0"+Consts.TICKET_FORMAT_DIGITS_LENGTH+"d", ticketRangeNumber);
		ticketNumber = ticketRange.getTicketPrefix() + padded_ticket_range_num;
		

		if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
			ticketNumber = this.addCheckDigit(ticketNumber);
		}
		
		return ticketNumber;
	}

	/**
	 * Used only when no highest number is saved, so the first ticket takes the range's start
	 * number itself.
	 */
	private String createTicketNumber(String eventId, int agentId)
			throws Exception {
		
		TicketRange ticketRange = dataService
				.getTicketRange(eventId, -1, "", agentId);

		if (ticketRange != null) {
			int ticketRangeNumber = ticketRange.getStartNumber();
			String padded_ticket_range_num = String.format("%0"+Consts.TICKET_FORMAT_DIGITS_LENGTH+"d", ticketRangeNumber);
			String ticketNumber = ticketRange.getTicketPrefix() + padded_ticket_range_num;
			
			if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
				ticketNumber = this.addCheckDigit(ticketNumber);
			}
			
			return ticketNumber;
		}

		throw new Exception("Ticket Range Manager Error: No new range available.");
		
	}

	private boolean isTicketNumberInRange(int number, String prefix, TicketRange ticketRange) {
		boolean result = true;
		// check that the highest ticket number in the database is in the range of that ticket
		if (number < ticketRange.getStartNumber() || number > ticketRange.getEndNumber()) {
			// not in range
			result = false;
		} else if (!prefix.equalsIgnoreCase(ticketRange.getTicketPrefix())) {
			// not in range
			result = false;
		}
		return result;
	}
	
	/**
	 * Adds position-weighted values, with weight 9 at index 0, 8 at index 1 and so on. A digit
	 * counts as itself, and a letter counts as its alphabet position mod 10, so A or a is 1 and J
	 * is 0. The sum mod 11 is appended, with 10 written as "A". For example, "B1" gives 2*9 + 1*8
	 * = 26, and 26 % 11 = 4, giving "B14".
	 */
	public String addCheckDigit(String ticketNumber) throws Exception {
		
		int digit = 0;
		for(int i=0; i<ticketNumber.length(); i++) {
			int c = (int) ticketNumber.charAt(i);
			if ( Character.isDigit((char) c) ) 
				digit += (Character.digit((char)c, 10) * (9-i));
			else if ( Character.isUpperCase((char)c) )
				digit += (((c-65) + 1)%10) * (9-i);
			else if ( Character.isLowerCase((char)c) )
				digit += (((c-97) + 1)%10) * (9-i);
			else
				throw new Exception("Ticket Range Manager: Invalid character in ticket number: " + ticketNumber);
		}
		int modulus_11_check_digit = digit % 11;
		if (modulus_11_check_digit == 10)
			ticketNumber += "A";
		else
			ticketNumber += String.valueOf(modulus_11_check_digit);
		
		return ticketNumber;
	}
	
	/**
	 * A number must have exactly the configured length. The check character is recomputed over the
	 * prefix and digits and compared without regard to case, and with no checksum configured the
	 * length check alone decides.
	 */
	private Boolean isValidTicketNumber( String ticketNumber ) throws Exception {
		Boolean isValid = false;
		
		if(ticketNumber.length() != Consts.TICKET_FORMAT_NUMBER_LENGTH)
			return false;
		
		if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
			String newTicketNumber = addCheckDigit( ticketNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH+Consts.TICKET_FORMAT_DIGITS_LENGTH) );
			if(ticketNumber.equalsIgnoreCase(newTicketNumber)) 
				isValid = true;
		}
		else
			isValid = true;
		
		return isValid;
	}
	
	public Boolean isTicketRangeValid(String eventId, int agentId) throws Exception {
		Boolean result = false;
		String highestTicketNumberFromDb = dataService.getHighestTicketNumber();
		String configFolderPath = PreferencesHelper.getConfigFolderPath();
		File iniFile = new File(configFolderPath, 
				TICKET_RANGE_INI_FILE_NAME);

		// highest ticket number in the database is valid
		if (isValidTicketNumber(highestTicketNumberFromDb)) {
			// A valid database number whose range still exists is copied to the INI file, bringing
			// the file up to date.
			if (this.checkExistingTicketRange(eventId, agentId, highestTicketNumberFromDb)) {
				FileHelper.saveText(
						FileHelper.createFile(configFolderPath, 
								TICKET_RANGE_INI_FILE_NAME),
						highestTicketNumberFromDb);
				result = true;
			} else {
				// If the range is gone, both saved copies are cleared, so the next getTicketNumber
				// starts from a fresh range.
				dataService.saveHighestTicketNumber("");
				if (iniFile.exists())
					iniFile.delete();
			}
		} else { // fall back to the INI file
			// Reached when the database value fails validation. A valid INI number whose range
			// exists is written back to the database, and an INI number whose range is gone has
			// its file deleted.
			if (iniFile.exists()) {
				String highestTicketNumberFromINIFile = 
						FileHelper.readText(configFolderPath, TICKET_RANGE_INI_FILE_NAME);
				if (highestTicketNumberFromINIFile != null) {
					highestTicketNumberFromINIFile = highestTicketNumberFromINIFile.trim();

					// An INI number that fails validation leaves the file in place and returns
					// false.
					if (isValidTicketNumber(highestTicketNumberFromINIFile)) {	
						if (this.checkExistingTicketRange(eventId, agentId, highestTicketNumberFromINIFile)) {
							GApplication.getDataSource().saveHighestTicketNumber(
									highestTicketNumberFromINIFile);
							result = true;
						} else {
							if (iniFile.exists()) 
								iniFile.delete();
						}
					} 
				}
			}
		}
		return result;
	}
	
	/**
	 * Runs the same lookup getTicketNumber uses to start or roll over to a range.
	 */
	public boolean checkNewTicketRange(String eventId, int agentId) {
		boolean result = dataService.getTicketRange(eventId, -1, "", agentId) != null;
		return result;
	}

	/**
	 * Drops the check character, splits the prefix from the digits and looks for a range that
	 * contains them. Integer.valueOf throws if the digit part is not numeric.
	 */
	public boolean checkExistingTicketRange(String eventId, int agentId, String highestTicketNumber) {
		
		highestTicketNumber = highestTicketNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH
				+Consts.TICKET_FORMAT_DIGITS_LENGTH);
		String prefix = highestTicketNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH);
		int digits = Integer.valueOf(highestTicketNumber.substring(Consts.TICKET_FORMAT_PREFIX_LENGTH));
		boolean result = dataService.getTicketRange(eventId, digits, prefix, agentId) 
				!= null;
		return result;
	}
}
