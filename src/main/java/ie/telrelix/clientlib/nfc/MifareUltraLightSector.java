package ie.telrelix.clientlib.nfc;

/**
 * Four consecutive pages of a Mifare Ultralight card, as MifareUltralightHelper dumps them: the
 * page numbers and each page's 4 bytes as 8 hex digits.
 */
public class MifareUltraLightSector {

	public String pagevalue1;
	public String pagevalue2;
	public String pagevalue3;
	public String pagevalue4;

	public int block1;
	public int block2;
	public int block3;
	public int block4;
}
