package ie.telrelix.clientlib.nfc;

/**
 * One readable sector of a Mifare Classic card, as MifareClassicHelper dumps it: the sector
 * number, and for its first four blocks the absolute block number and the data as hex text.
 */
public class MifareClassicSector {

	public int Header;

	public String Block1Value;
	public String Block2Value;
	public String Block3Value;
	public String Block4Value;

	public int block1;
	public int block2;
	public int block3;
	public int block4;
}
