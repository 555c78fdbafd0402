package jpos.toshibatec.posprinter.device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Turns an image (.bmp, .gif, .jpg or .jpeg, read with javax.imageio) into the printer's bit-image
 * commands. The image is scaled to the requested width in dots (PTR_BM_ASIS or any width of 0 or
 * less keeps its size), drawn on white and turned into black and white at half brightness.
 *
 * printBitmap and printMemoryBitmap get one command block per 24-dot band, top band first: the
 * alignment, the band as an ESC * 33 bit image, a 24-dot feed and, after a centred or right
 * aligned band, left alignment again. Each block stands alone, so a caller may send the bands in
 * reverse order for an upside-down image. setBitmap gets one block that stores the image in the
 * printer's download memory as a raster, with the alignment drawn in as blank dots on the left.
 */
public class BMPImageManager implements JposConst, POSPrinterConst, BFPDeviceConst
{
	private static Log logger = LogFactory.getLog(BMPImageManager.class);

	/** height of one ESC * 33 band in dots */
	private static final int BAND_HEIGHT = 24;

	protected POSPrinterServiceDiscernment	discernment		= null;
	protected ISetting						setting			= null;

	/** the scaled image, set by drawBitmap */
	private BufferedImage	resizeImage		= null;
	private int				originalWidth	= 0;
	private int				originalHeight	= 0;
	private int				resizeWidth		= 0;
	private int				resizeHeight	= 0;

	public BMPImageManager(POSPrinterServiceDiscernment discernment)
	{
		this.discernment = discernment;
		this.setting = POSPrinterSettingFactory.getInstance(discernment);
	}

	/**
	 * Reads the image file and scales it to width dots.
	 *
	 * @throws JposException JPOS_E_NOEXIST when the file does not exist, JPOS_E_EXTENDED with
	 *             JPOS_EPTR_BADFORMAT when it is no image that can be read
	 */
	public void drawBitmap(String fileName, int width) throws JposException
	{
		File file = new File(fileName);
		BufferedImage image = null;

		if (!file.exists()) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", fileName + " file not found.", "?????");
			throw new JposException(JPOS_E_NOEXIST, msg);
		}
		try {
			image = ImageIO.read(file);
		} catch (IOException e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "bad format. " + e.getMessage(), "?????");
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, msg, e);
		}
		drawImage(image, width);
	}

	public int getOriginalImageHeight()
	{
		return originalHeight;
	}

	public int getOriginalImageWidth()
	{
		return originalWidth;
	}

	public int getResizeImageHeight()
	{
		return resizeHeight;
	}

	public int getResizeImageWidth()
	{
		return resizeWidth;
	}

	/**
	 * printBitmap: paramList holds station, fileName, width and alignment.
	 *
	 * @return one byte[] per 24-dot band, top band first
	 */
	public List convPrintBitmapData(Object[] paramList) throws JposException
	{
		String fileName = (String) paramList[1];
		int width = ((Integer) paramList[2]).intValue();
		int alignment = ((Integer) paramList[3]).intValue();

		logger.info("    convPrintBitmapData(" + fileName + ", width=" + width + ", alignment=" + alignment + ")");

		drawBitmap(fileName, width);
		return makeBandList(alignment);
	}

	/**
	 * printMemoryBitmap: paramList holds station, the image file bytes, width, alignment and the
	 * image type (PTR_BMT_BMP, PTR_BMT_JPEG or PTR_BMT_GIF; the bytes themselves tell the format).
	 *
	 * @return one byte[] per 24-dot band, top band first
	 */
	public List convPrintMemoryBitmapData(Object[] paramList) throws JposException
	{
		byte[] data = (byte[]) paramList[1];
		int width = ((Integer) paramList[2]).intValue();
		int alignment = ((Integer) paramList[3]).intValue();
		BufferedImage image = null;

		logger.info("    convPrintMemoryBitmapData(type=" + paramList[4] + ", length=" + data.length
				+ ", width=" + width + ", alignment=" + alignment + ")");

		try {
			image = ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "bad format. " + e.getMessage(), "?????");
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, msg, e);
		}
		drawImage(image, width);
		return makeBandList(alignment);
	}

	/**
	 * setBitmap: paramList holds bitmapNumber, station, fileName, width, alignment and the
	 * BitmapInfo, whose print width (a multiple of 8 dots) and print height are used.
	 *
	 * @return one byte[]: the define command for slot bitmapNumber - 1 followed by the raster
	 */
	public List convSetBitmapData(Object[] paramList) throws JposException
	{
		int bitmapNumber = ((Integer) paramList[0]).intValue();
		int width = ((Integer) paramList[3]).intValue();
		BitmapInfo bitmapInfo = (BitmapInfo) paramList[5];
		int alignment = bitmapInfo.getAlignment();
		List retList = new ArrayList();

		logger.info("    convSetBitmapData(" + bitmapNumber + ", " + bitmapInfo.getFileName() + ", width="
				+ width + ", alignment=" + alignment + ")");

		drawBitmap(bitmapInfo.getFileName(), width);

		// the alignment becomes blank dots on the left of the stored image
		int printWidth = bitmapInfo.getPrintWidth();
		int pad = 0;
		switch (alignment) {
		case PTR_BM_LEFT:
			pad = 0;
			break;
		case PTR_BM_CENTER:
			pad = (getMaxPrintWidth() - printWidth) / 2;
			break;
		case PTR_BM_RIGHT:
			pad = getMaxPrintWidth() - printWidth;
			break;
		default:
			pad = alignment;
			break;
		}
		if (pad < 0) {
			pad = 0;
		}

		int rowBytes = (pad + printWidth + 7) / 8;
		int height = bitmapInfo.getPrintHeight();

		byte[] cmdData = DEV_CMD_Define_DownloadBitImage.clone();
		cmdData[2] = (byte) (bitmapNumber - 1);
		cmdData[3] = (byte) (rowBytes % 256);
		cmdData[4] = (byte) (rowBytes / 256);
		cmdData[5] = (byte) (height % 256);
		cmdData[6] = (byte) (height / 256);

		byte[] outData = new byte[cmdData.length + rowBytes * height];
		System.arraycopy(cmdData, 0, outData, 0, cmdData.length);
		int pos = cmdData.length;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < printWidth; x++) {
				if (isBlack(x, y)) {
					int dot = pad + x;
					outData[pos + dot / 8] |= (byte) (0x80 >> (dot % 8));
				}
			}
			pos += rowBytes;
		}

		retList.add(outData);
		return retList;
	}

	/**
	 * The size the image prints at: the scaled width plus a dot alignment, and the scaled height
	 * rounded up to whole 24-dot bands. An image that cannot be read gives 0 x 0.
	 */
	public SizeStruct getSizePrintBitmap(String fileName, int alignment, int width)
	{
		try {
			drawBitmap(fileName, width);
		} catch (JposException e) {
			logger.warn("    getSizePrintBitmap(" + fileName + ") " + e.getMessage());
			return new SizeStruct(0, 0);
		}

		int printWidth = resizeWidth;
		if (alignment > 0) {
			printWidth += alignment;
		}
		int printHeight = ((resizeHeight + BAND_HEIGHT - 1) / BAND_HEIGHT) * BAND_HEIGHT;

		return new SizeStruct(printWidth, printHeight);
	}

	/**
	 * Keeps the sizes of image and draws it, scaled to width dots, on a white RGB image.
	 */
	private void drawImage(BufferedImage image, int width) throws JposException
	{
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "bad format.", "?????");
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, msg);
		}

		originalWidth = image.getWidth();
		originalHeight = image.getHeight();

		if (width <= 0) {
			// PTR_BM_ASIS: one dot per pixel
			resizeWidth = originalWidth;
			resizeHeight = originalHeight;
		} else {
			resizeWidth = width;
			resizeHeight = (int) Math.round((double) originalHeight * width / originalWidth);
			if (resizeHeight < 1) {
				resizeHeight = 1;
			}
		}

		resizeImage = new BufferedImage(resizeWidth, resizeHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = resizeImage.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, resizeWidth, resizeHeight);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, resizeWidth, resizeHeight, null);
		} finally {
			g.dispose();
		}

		logger.debug("    image " + originalWidth + "x" + originalHeight + " -> " + resizeWidth + "x" + resizeHeight);
	}

	/**
	 * True when the scaled image is dark at x, y; outside the image is white.
	 */
	private boolean isBlack(int x, int y)
	{
		if (x < 0 || y < 0 || x >= resizeWidth || y >= resizeHeight) {
			return false;
		}
		int rgb = resizeImage.getRGB(x, y);
		int r = (rgb >> 16) & 0xFF;
		int g = (rgb >> 8) & 0xFF;
		int b = rgb & 0xFF;
		return (r * 299 + g * 587 + b * 114) / 1000 < 128;
	}

	/**
	 * One ESC * 33 block per 24-dot band of the scaled image, each with its own alignment.
	 */
	private List makeBandList(int alignment)
	{
		List bandList = new ArrayList();
		byte[] alignCmd = makeAlignmentCmd(alignment);
		boolean resetAlign = (alignment == PTR_BM_CENTER || alignment == PTR_BM_RIGHT);

		for (int top = 0; top < resizeHeight; top += BAND_HEIGHT) {
			ByteArrayOutputStream band = new ByteArrayOutputStream();

			band.write(alignCmd, 0, alignCmd.length);

			byte[] imageCmd = DEV_CMD_BitImage_24Dots.clone();
			imageCmd[imageCmd.length - 2] = (byte) (resizeWidth % 256);
			imageCmd[imageCmd.length - 1] = (byte) (resizeWidth / 256);
			band.write(imageCmd, 0, imageCmd.length);

			// each column is 3 bytes, top dot in the most significant bit
			for (int x = 0; x < resizeWidth; x++) {
				for (int k = 0; k < 3; k++) {
					int value = 0;
					for (int bit = 0; bit < 8; bit++) {
						if (isBlack(x, top + k * 8 + bit)) {
							value |= 0x80 >> bit;
						}
					}
					band.write(value);
				}
			}

			byte[] feedCmd = DEV_CMD_Feed_Dots.clone();
			feedCmd[2] = (byte) BAND_HEIGHT;
			band.write(feedCmd, 0, feedCmd.length);

			if (resetAlign) {
				band.write(DEV_CMD_Align_Left, 0, DEV_CMD_Align_Left.length);
			}

			bandList.add(band.toByteArray());
		}

		return bandList;
	}

	/**
	 * Left, centre or right justification, or for an alignment of 0 or more left justification
	 * and that absolute position in dots.
	 */
	private byte[] makeAlignmentCmd(int alignment)
	{
		byte[] cmdData = null;

		switch (alignment) {
		case PTR_BM_LEFT:
			cmdData = DEV_CMD_Align_Left.clone();
			break;
		case PTR_BM_CENTER:
			cmdData = DEV_CMD_Align_Center.clone();
			break;
		case PTR_BM_RIGHT:
			cmdData = DEV_CMD_Align_Right.clone();
			break;
		default:
			cmdData = new byte[DEV_CMD_Align_Left.length + DEV_CMD_Align_Dots.length];
			System.arraycopy(DEV_CMD_Align_Left, 0, cmdData, 0, DEV_CMD_Align_Left.length);
			System.arraycopy(DEV_CMD_Align_Dots, 0, cmdData, DEV_CMD_Align_Left.length, DEV_CMD_Align_Dots.length);
			cmdData[cmdData.length - 2] = (byte) (alignment % 256);
			cmdData[cmdData.length - 1] = (byte) (alignment / 256);
			break;
		}

		return cmdData;
	}

	/**
	 * The printable width in dots for the paperWidthMode and fontSize settings, as the device
	 * manager's width checks use it.
	 */
	private int getMaxPrintWidth()
	{
		String paperWidth = setting.getSetting("paperWidthMode");
		String fontSize = setting.getSetting("fontSize");
		int maxw = 0;

		if (paperWidth.equals("1")) {
			if (fontSize.equals("1")) {
				maxw = 432;
			} else if (fontSize.equals("2")) {
				maxw = 424;
			}
		} else {
			if (fontSize.equals("1")) {
				maxw = 576;
			} else if (fontSize.equals("2")) {
				maxw = 560;
			}
		}

		return maxw;
	}
}
