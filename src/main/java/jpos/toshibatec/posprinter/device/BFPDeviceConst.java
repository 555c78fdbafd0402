package jpos.toshibatec.posprinter.device;

/**
 * The printer's command bytes. Callers clone a command before patching its parameter bytes, so
 * these arrays are never changed; a parameter byte is 0 here until the caller fills it in.
 *
 * Commands that are standard ESC/POS (initialize, character sets, fonts, line spacing, print
 * modes, alignment, positions, character size, feeds, barcodes, upside-down printing, page mode,
 * cut, bit image) use their ESC/POS bytes. The printer's own commands (two-sided printing 2ST_*,
 * TPS_*, Swap_*, UDP_*, the S_DPRINT_* and S_BACKDPRINT_* macros, EnableTopBottom_Message, memory
 * select, flash allocation and erase, and the downloaded image commands) have no published byte
 * sequences here: their bytes were chosen as FS (0x1C) followed by one function letter, so that
 * they keep the lengths and the parameter indexes that the callers patch.
 */
public interface BFPDeviceConst
{
	// ---------------------------------------------------------------------------------
	// ESC/POS commands
	// ---------------------------------------------------------------------------------

	/** ESC @ */
	public static final byte[] DEV_CMD_Initialize_Printer		= { 0x1B, 0x40 };

	/** ESC n 1: real-time status request; the printer answers with 4 status bytes. */
	public static final byte[] DEV_CMD_RealTime_Status			= { 0x1B, 0x6E, 0x01 };

	/** FS & (kanji mode on) and FS . (kanji mode off) */
	public static final byte[] DEV_CMD_Kanji_On				= { 0x1C, 0x26 };
	public static final byte[] DEV_CMD_Kanji_Off				= { 0x1C, 0x2E };

	/** ESC R n: the last byte is the international character set. */
	public static final byte[] DEV_CMD_Select_International	= { 0x1B, 0x52, 0x00 };

	/** ESC t n: the last byte is the code page table. */
	public static final byte[] DEV_CMD_Select_CodePage			= { 0x1B, 0x74, 0x00 };

	/** ESC M n: font A / font B */
	public static final byte[] DEV_CMD_Select_FontTypeA		= { 0x1B, 0x4D, 0x00 };
	public static final byte[] DEV_CMD_Select_FontTypeB		= { 0x1B, 0x4D, 0x01 };

	/** ESC 3 n: the last byte is the line spacing in dots. */
	public static final byte[] DEV_CMD_set_LineSpacing			= { 0x1B, 0x33, 0x00 };

	/**
	 * Back to normal characters (ESC|N, and the start of every print): ESC E 0 (bold off),
	 * ESC - 0 (underline off), GS B 0 (reverse off), ESC a 0 (left alignment), GS ! 0 (normal
	 * size), then ESC 3 n, whose last byte the callers set to the line spacing. The font (ESC M)
	 * is left as it is.
	 */
	public static final byte[] DEV_CMD_Normal_Character		= { 0x1B, 0x45, 0x00,
																	0x1B, 0x2D, 0x00,
																	0x1D, 0x42, 0x00,
																	0x1B, 0x61, 0x00,
																	0x1D, 0x21, 0x00,
																	0x1B, 0x33, 0x00 };

	/** ESC E n: bold */
	public static final byte[] DEV_CMD_Bold_Appoint			= { 0x1B, 0x45, 0x01 };
	public static final byte[] DEV_CMD_Bold_Cancel				= { 0x1B, 0x45, 0x00 };

	/** ESC r 1: second color */
	public static final byte[] DEV_CMD_2Color_Appoint			= { 0x1B, 0x72, 0x01 };

	/** GS B n: white/black reverse */
	public static final byte[] DEV_CMD_Reverse_Appoint			= { 0x1D, 0x42, 0x01 };
	public static final byte[] DEV_CMD_Reverse_Cancel			= { 0x1D, 0x42, 0x00 };

	/** ESC - n: underline off, 1 dot, 2 dots */
	public static final byte[] DEV_CMD_Underline_Cancel		= { 0x1B, 0x2D, 0x00 };
	public static final byte[] DEV_CMD_Underline_1dots			= { 0x1B, 0x2D, 0x01 };
	public static final byte[] DEV_CMD_Underline_2dots			= { 0x1B, 0x2D, 0x02 };

	/** ESC a n: justification */
	public static final byte[] DEV_CMD_Align_Left				= { 0x1B, 0x61, 0x00 };
	public static final byte[] DEV_CMD_Align_Center			= { 0x1B, 0x61, 0x01 };
	public static final byte[] DEV_CMD_Align_Right				= { 0x1B, 0x61, 0x02 };

	/** ESC $ nL nH: absolute horizontal position in dots, in the last two bytes. */
	public static final byte[] DEV_CMD_Align_Dots				= { 0x1B, 0x24, 0x00, 0x00 };

	/** GS $ nL nH: absolute vertical position in page mode, in the last two bytes. */
	public static final byte[] DEV_CMD_Vertical_Dots			= { 0x1D, 0x24, 0x00, 0x00 };

	/** GS ! n: the last byte is the character size (width upper nibble, height lower nibble). */
	public static final byte[] DEV_CMD_BYTE_Character_Size		= { 0x1D, 0x21, 0x00 };

	/** ESC d n: print and feed n lines */
	public static final byte[] DEV_CMD_Feed_Line				= { 0x1B, 0x64, 0x00 };

	/** ESC J n: print and feed n dots (n at index 2) */
	public static final byte[] DEV_CMD_Feed_Dots				= { 0x1B, 0x4A, 0x00 };

	/** GS h n, GS w n, GS H n, GS f n: barcode height, module width, HRI position, HRI font */
	public static final byte[] DEV_CMD_BarCode_Height			= { 0x1D, 0x68, 0x00 };
	public static final byte[] DEV_CMD_BarCode_Width			= { 0x1D, 0x77, 0x00 };
	public static final byte[] DEV_CMD_HRI_Pos					= { 0x1D, 0x48, 0x00 };
	public static final byte[] DEV_CMD_HRI_Font				= { 0x1D, 0x66, 0x00 };

	/** GS k: the caller appends the symbology m, the length n and the data. */
	public static final byte[] DEV_CMD_Print_BarCode			= { 0x1D, 0x6B };

	/** ESC { n: upside-down printing off / on */
	public static final byte[] DEV_CMD_Rotate_Normal			= { 0x1B, 0x7B, 0x00 };
	public static final byte[] DEV_CMD_Rotate_Rotate180		= { 0x1B, 0x7B, 0x01 };

	/** ESC L: select page mode */
	public static final byte[] DEV_CMD_PM_Start				= { 0x1B, 0x4C };

	/** ESC W xL xH yL yH dxL dxH dyL dyH: the 8 parameter bytes start at index 2. */
	public static final byte[] DEV_CMD_PM_SetPrintArea			= { 0x1B, 0x57,
																	0x00, 0x00, 0x00, 0x00,
																	0x00, 0x00, 0x00, 0x00 };

	/** ESC T n: print direction in page mode */
	public static final byte[] DEV_CMD_PM_Direction_LeftToRight	= { 0x1B, 0x54, 0x00 };
	public static final byte[] DEV_CMD_PM_Direction_BottomToTop	= { 0x1B, 0x54, 0x01 };
	public static final byte[] DEV_CMD_PM_Direction_RightToLeft	= { 0x1B, 0x54, 0x02 };
	public static final byte[] DEV_CMD_PM_Direction_TopToBottom	= { 0x1B, 0x54, 0x03 };

	/** ESC FF: print the page and stay in page mode */
	public static final byte[] DEV_CMD_PM_Print				= { 0x1B, 0x0C };

	/** FF: print the page and return to standard mode */
	public static final byte[] DEV_CMD_PM_PrintAndEndPageMode	= { 0x0C };

	/** GS V 1: partial cut */
	public static final byte[] DEV_CMD_Partial_Cut				= { 0x1D, 0x56, 0x01 };

	/**
	 * ESC * 33 nL nH: 24-dot double-density bit image. The caller sets the column count in the
	 * last two bytes and appends 3 bytes per column.
	 */
	public static final byte[] DEV_CMD_BitImage_24Dots			= { 0x1B, 0x2A, 0x21, 0x00, 0x00 };

	// ---------------------------------------------------------------------------------
	// The printer's own commands (bytes chosen, see the top of this file)
	// ---------------------------------------------------------------------------------

	/** Two-sided printing mode 0 to 3 (fixed cut, cut, back side, eject). */
	public static final byte[] DEV_CMD_2ST_PrintingMode0		= { 0x1C, 0x61, 0x00 };
	public static final byte[] DEV_CMD_2ST_PrintingMode1		= { 0x1C, 0x61, 0x01 };
	public static final byte[] DEV_CMD_2ST_PrintingMode2		= { 0x1C, 0x61, 0x02 };
	public static final byte[] DEV_CMD_2ST_PrintingMode3		= { 0x1C, 0x61, 0x03 };

	/** Minimum receipt length for two-sided printing: length low, high at indexes 2 and 3. */
	public static final byte[] DEV_CMD_2ST_MinRecLine			= { 0x1C, 0x62, 0x00, 0x00 };

	/** Select the side that following data prints on. */
	public static final byte[] DEV_CMD_TPS_Front				= { 0x1C, 0x63, 0x00 };
	public static final byte[] DEV_CMD_TPS_Back				= { 0x1C, 0x63, 0x01 };

	/** Swap the front and back sides off / on. */
	public static final byte[] DEV_CMD_Swap_FrontBack_Cancel	= { 0x1C, 0x64, 0x00 };
	public static final byte[] DEV_CMD_Swap_FrontBack_Enable	= { 0x1C, 0x64, 0x01 };

	/** Upside-down printing per side: bit 0 is the front side, bit 1 the back side. */
	public static final byte[] DEV_CMD_UDP_FrontCancel_BackCancel	= { 0x1C, 0x65, 0x00 };
	public static final byte[] DEV_CMD_UDP_FrontEnable_BackCancel	= { 0x1C, 0x65, 0x01 };
	public static final byte[] DEV_CMD_UDP_FrontCancel_BackEnable	= { 0x1C, 0x65, 0x02 };
	public static final byte[] DEV_CMD_UDP_FrontEnable_BackEnable	= { 0x1C, 0x65, 0x03 };

	/**
	 * Top/bottom message printing: the last byte is the flag (ESC|etL sets 4, ESC|2tL 2,
	 * ESC|2bL 1).
	 */
	public static final byte[] DEV_CMD_EnableTopBottom_Message	= { 0x1C, 0x66, 0x00 };

	/** Memory that downloaded images are written to: SRAM / flash ROM. */
	public static final byte[] DEV_CMD_SelectMemoryType_SRAM	= { 0x1C, 0x67, 0x00 };
	public static final byte[] DEV_CMD_SelectMemoryType_Flash	= { 0x1C, 0x67, 0x01 };

	/** Allocate the flash area for images; the printer answers ACK or NAK. */
	public static final byte[] DEV_CMD_Flash_Allocation		= { 0x1C, 0x68, 0x00 };

	/** Erase the flash image sector; the printer answers CR when done. */
	public static final byte[] DEV_CMD_Erace_FlashSector		= { 0x1C, 0x69, 0x00 };

	/** Print the downloaded image whose 0-based slot is at index 2. */
	public static final byte[] DEV_CMD_PrintDownloadBitImage	= { 0x1C, 0x6A, 0x00 };

	/**
	 * Define the downloaded image in the 0-based slot at index 2, as a raster: xL xH is the
	 * width in bytes (8 dots each) and yL yH the height in dots, then x * y bytes row by row,
	 * most significant bit leftmost, 1 printing black.
	 */
	public static final byte[] DEV_CMD_Define_DownloadBitImage	= { 0x1C, 0x6B, 0x00,
																	0x00, 0x00, 0x00, 0x00 };

	/** Start printing the two-sided print data (double print). */
	public static final byte[] S_DPRINT_START					= { 0x1C, 0x6C, 0x00 };

	/** Clear the stored top, bottom and error logos. */
	public static final byte[] S_DPRINT_TOPLOGO_CLEAR			= { 0x1C, 0x6D, 0x00 };
	public static final byte[] S_DPRINT_BOTTOMLOGO_CLEAR		= { 0x1C, 0x6D, 0x01 };
	public static final byte[] S_DPRINT_ERRORLOGO_CLEAR		= { 0x1C, 0x6D, 0x02 };

	/**
	 * Store one logo line: the logo line number at index 2 and the print flag at index 3; the
	 * caller appends the text and a terminating 0x00.
	 */
	public static final byte[] S_DPRINT_LOGO					= { 0x1C, 0x6E, 0x00, 0x00 };

	/** Back-side macro: clear, start recording, end recording, print the recorded data. */
	public static final byte[] S_BACKDPRINT_CLEAR				= { 0x1C, 0x6F, 0x00 };
	public static final byte[] S_BACKDPRINT_START				= { 0x1C, 0x6F, 0x01 };
	public static final byte[] S_BACKDPRINT_END				= { 0x1C, 0x6F, 0x02 };
	public static final byte[] S_BACKDPRINT_DATA				= { 0x1C, 0x6F, 0x03 };
}
