package jpos.toshibatec.posprinter.device;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class S3Structure implements BFPDeviceConst {
	private static Log logger = LogFactory.getLog(S3Structure.class);

	private int iBMPID[] = new int[11];
	private int iBMPStation[] = new int[11];
	private String sBMPfileName[] = new String[11];
	private int iBMPWidth[] = new int[11];
	private int iBMPAlignment[] = new int[11];
	private final Object oBMPLock = new Object();

	private int iTransMethod[]; // trans data method no
	private String sTransParam[]; // trans data parameter data
	private int iTransLength = 0; // trans data length
	private boolean bTransFlag = false;
	private final Object oTransLock = new Object();

	private int iPredefMethod[]; // predef data method no
	private String sPredefParam[]; // predef data parameter data
	private int iPredefLength = 0; // predef data length
	private boolean bPredefFlag = false;
	private final Object oPredefLock = new Object();

	private boolean bOnSuspendFlag = false;

	public void SetOnSuspendFlag(boolean bOnSuspendFlag) {
		this.bOnSuspendFlag = bOnSuspendFlag;
	}

	public boolean getOnSuspendFlag() {
		return this.bOnSuspendFlag;
	}

	/**
	 * Initialize BMP data structure
	 * 
	 * @return true
	 */
	public boolean InitBmp() {
		synchronized (oBMPLock) {

			for (int iCount = 0; iCount < 11; iCount++) {
				this.iBMPID[iCount] = -1;
				this.iBMPStation[iCount] = -1;
				this.sBMPfileName[iCount] = "";
				this.iBMPWidth[iCount] = 0;
				this.iBMPAlignment[iCount] = 0;
			}
		}
		return true;
	}

	/**
	 * Initialize Trans data structure
	 * 
	 * @return true
	 */
	public boolean InitTrans() {
		synchronized (oTransLock) {
			if (this.iTransLength != 0) {

				this.iTransMethod = null;
				this.sTransParam = null;
				this.iTransLength = 0;
				this.bTransFlag = false;
			}
		}
		return true;
	}

	/**
	 * Initialize Predefine data structure
	 * 
	 * @return true
	 */
	public boolean InitPredef() {
		synchronized (oPredefLock) {
			if (this.iPredefLength != 0) {

				this.iPredefMethod = null;
				this.sPredefParam = null;
				this.iPredefLength = 0;
				this.bPredefFlag = false;
			}
		}
		return true;
	}

	/**
	 * Interface for Saving BMP parameter data
	 * 
	 * @param transNumber
	 *            - Trans Number
	 * @param station
	 *            - station for the TB id
	 * @param filename
	 *            - Name of the file
	 * @param width
	 *            - Width of the TB print
	 * @param alignment
	 *            - Alignment to the TB print
	 * @return bSaveSuccess - True/False
	 */
	public boolean SaveBMPParam(int transNumber, int station, String filename,
			int width, int alignment) {
		int j;

		if (this.bOnSuspendFlag == true) {
			return true;
		}

		logger.info("Suspend Sequence => Saving BMP parameter start");
		synchronized (oBMPLock) {
			for (j = 0; j < 11; j++) {
				if (this.iBMPID[j] == transNumber) {
					// Already saved once for this trans number, so just
					// overwrite the parameters
					this.iBMPStation[j] = station;
					this.sBMPfileName[j] = filename;
					this.iBMPWidth[j] = width;
					this.iBMPAlignment[j] = alignment;
					break;
				} else if (this.iBMPID[j] < 0) {
					// First free slot: set both trans number and parameters
					this.iBMPID[j] = transNumber;
					this.iBMPStation[j] = station;
					this.sBMPfileName[j] = filename;
					this.iBMPWidth[j] = width;
					this.iBMPAlignment[j] = alignment;
					break;
				}
			}
		}
		logger.info("Suspend Sequence => Saving BMP Parameter complete");
		return true;

	}

	/**
	 * Interface for Saving TRANS parameter data- save all parameter
	 * 
	 * @param methodNo
	 *            - Method Number
	 * @param methodparam
	 *            - Parameter corresponding to method no
	 * @return bSaveSuccess - True/False
	 */
	public boolean SaveTransParam(int methodNo, String methodparam) {
		int itemp1[] = null; // temp for the integer array
		String stemp2[] = null;

		if (this.bOnSuspendFlag == true) {
			return true;
		}

		logger.info("Suspend Sequence => Saving Transaction parameter start");
		synchronized (oTransLock) {
			if (this.iTransLength == 0) {
				logger.info("iTransLength = 0; Create new Array");
				this.iTransMethod = new int[1];
				this.sTransParam = new String[1];
				this.iTransMethod[0] = methodNo;
				this.sTransParam[0] = methodparam;

			} else if (this.iTransLength > 0) {

				itemp1 = new int[this.iTransLength];
				stemp2 = new String[this.iTransLength];
				System.arraycopy(this.iTransMethod, 0, itemp1, 0,
						this.iTransLength);
				System.arraycopy(this.sTransParam, 0, stemp2, 0,
						this.iTransLength);

				this.iTransMethod = new int[this.iTransLength + 1];
				this.sTransParam = new String[this.iTransLength + 1];

				System.arraycopy(itemp1, 0, this.iTransMethod, 0,
						this.iTransLength);
				System.arraycopy(stemp2, 0, this.sTransParam, 0,
						this.iTransLength);

				this.iTransMethod[this.iTransLength] = methodNo; // add method
																	// number
				this.sTransParam[this.iTransLength] = methodparam;
			} else {
				logger.info("Suspend Sequence => Saving Transaction parameter failed.");
				return false;
			}
			this.iTransLength++; // now increase length after adding data

		}
		logger.info("Suspend Sequence => Saving Transaction parameter complete");
		return true;
	}

	/**
	 * Interface for Saving PREDEF parameter data- save all parameter
	 * 
	 * @param methodNo
	 *            - Method Number
	 * @param methodparam
	 *            - Parameter corresponding to method no
	 * @return bSaveSuccess - True/False
	 */
	public boolean SavePredefParam(int methodNo, String methodparam) {
		int itemp1[] = null; // temp for the integer array
		String stemp2[] = null;

		if (this.bOnSuspendFlag == true) {
			return true;
		}

		logger.info("Suspend Sequence => Saving Predefine parameter start");
		synchronized (oPredefLock) {
			if (this.iPredefLength == 0) {
				this.iPredefMethod = new int[1];
				this.sPredefParam = new String[1];
				this.iPredefMethod[0] = methodNo;
				this.sPredefParam[0] = methodparam;

			} else if (this.iPredefLength > 0) {

				itemp1 = new int[this.iPredefLength];
				stemp2 = new String[this.iPredefLength];
				System.arraycopy(this.iPredefMethod, 0, itemp1, 0,
						this.iPredefLength);
				System.arraycopy(this.sPredefParam, 0, stemp2, 0,
						this.iPredefLength);

				this.iPredefMethod = new int[this.iPredefLength + 1];
				this.sPredefParam = new String[this.iPredefLength + 1];

				System.arraycopy(itemp1, 0, this.iPredefMethod, 0,
						this.iPredefLength);
				System.arraycopy(stemp2, 0, this.sPredefParam, 0,
						this.iPredefLength);

				this.iPredefMethod[this.iPredefLength] = methodNo; // add method
																	// number
				this.sPredefParam[this.iPredefLength] = methodparam;
			} else {
				logger.info("Suspend Sequence => Saving Predefine parameter failed.");
				return false;
			}
			this.iPredefLength++; // now increase length after adding data
		}
		logger.info("Suspend Sequence => Saving Predefine parameter complete");
		return true;
	}

	/**
	 * Save BMP Parameter in a file
	 * 
	 * @param filename
	 *            - Name the file is derived from; the content is deleted and
	 *            saved again
	 */
	public void SaveBMPToFile(String filename) throws Exception {
		int iCount;
		DataOutputStream dos = null;
		String stemp2 = "";
		File yFile2;
		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3BMP.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3BMP.CSV";
		}

		if (this.bOnSuspendFlag == true) {
			return;
		}

		logger.info("Suspend Sequence => Saving BMP Parameter to file started");
		synchronized (oBMPLock) {
			// in case one value has been set create the file output stream
			for (iCount = 0; iCount < 11; iCount++) {
				if (this.iBMPID[iCount] >= 0) {
					yFile2 = new File(filenameRead);
					logger.info("File path is " + yFile2.getPath());
					if (yFile2.exists() == false) {

						yFile2.createNewFile();
					}
					dos = new DataOutputStream(new FileOutputStream(yFile2));
					break;
				}
			}
			for (iCount = 0; iCount < 11; iCount++) {

				if (this.iBMPID[iCount] >= 0) {
					if (stemp2 == "") {
						stemp2 = String.valueOf(this.iBMPID[iCount])
								+ ";"
								+ String.valueOf(this.iBMPStation[iCount])
								+ ";"
								+ this.sBMPfileName[iCount]
								+ ";"
								+ String.valueOf(this.iBMPWidth[iCount])
								+ ";"
								+ String.valueOf(this.iBMPAlignment[iCount])
								+ ";\n";
					} else {
						stemp2 = stemp2
								+ String.valueOf(this.iBMPID[iCount])
								+ ";"
								+ String.valueOf(this.iBMPStation[iCount])
								+ ";"
								+ this.sBMPfileName[iCount]
								+ ";"
								+ String.valueOf(this.iBMPWidth[iCount])
								+ ";"
								+ String.valueOf(this.iBMPAlignment[iCount])
								+ ";\n";
					}
				}
			}
		}
		if (dos != null) {
			dos.write(stemp2.getBytes(), 0, stemp2.getBytes().length);
			dos.close();
		} else {
			logger.info("Suspend Sequence => dos is null");
			new File(filenameRead).delete();
		}
		logger.info("Suspend Sequence => Saving BMP Parameter to file complete");
	}

	/**
	 * Save TRANS Parameter in a file
	 * 
	 * @param filename
	 *            - Name the file is derived from; the content is deleted and
	 *            saved again
	 */
	public void SaveTransToFile(String filename) throws Exception {
		int iCount = 0;
		File file2 = null;
		String stemp2 = "";
		File yFile2;
		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3TRANS.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3TRANS.CSV";
		}

		if (this.bOnSuspendFlag == true) {
			return;
		}
		logger.info("Suspend Sequence => Saving Transaction data to a file");
		DataOutputStream dos = null;

		synchronized (oTransLock) {
			if (this.iTransLength <= 0) {
				file2 = new File(filenameRead);
				file2.delete();
			}
			if (this.iTransLength > 0) {
				yFile2 = new File(filenameRead);
				if (yFile2.exists() == false) {

					yFile2.createNewFile();
				}
				dos = new DataOutputStream(new FileOutputStream(yFile2));
				for (iCount = 0; iCount < this.iTransLength; iCount++) {
					if (iCount == 0)
						stemp2 = String.valueOf(this.iTransMethod[iCount]);
					else {
						stemp2 = stemp2
								+ String.valueOf(this.iTransMethod[iCount]);
					}
					stemp2 = stemp2 + this.sTransParam[iCount];
					stemp2 = stemp2 + "*End*\n";

				}
				dos.write(stemp2.getBytes(), 0, stemp2.getBytes().length);
				dos.close();
			}
		}
		logger.info("Suspend Sequence => Saving Transaction data to a file - Complete");
	}

	/**
	 * Save PREDEF Parameter in a file
	 * 
	 * @param filename
	 *            - Name the file is derived from; the content is deleted and
	 *            saved again
	 */
	public void SavePredefToFile(String filename) throws Exception {
		int iCount;
		String stemp2 = "";
		File yFile2;
		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3PREDEF.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3PREDEF.CSV";
		}

		if (this.bOnSuspendFlag == true) {
			return;
		}
		logger.info("Suspend Sequence => Saving Predefine data to a file");
		DataOutputStream dos = null;

		synchronized (oPredefLock) {
			if (this.iPredefLength <= 0) {
				yFile2 = new File(filenameRead);
				yFile2.delete();
			}
			if (this.iPredefLength > 0) {
				yFile2 = new File(filenameRead);

				if (yFile2.exists() == false) {

					yFile2.createNewFile();
				}

				dos = new DataOutputStream(new FileOutputStream(yFile2));

				for (iCount = 0; iCount < this.iPredefLength; iCount++) {
					if (iCount == 0)
						stemp2 = String.valueOf(this.iPredefMethod[iCount]);
					else {
						stemp2 = stemp2
								+ String.valueOf(this.iPredefMethod[iCount]);
					}

					stemp2 = stemp2 + this.sPredefParam[iCount];
					stemp2 = stemp2 + "*End*\n";

				}
				dos.write(stemp2.getBytes(), 0, stemp2.getBytes().length);
				dos.close();
			}
		}
		logger.info("Suspend Sequence => Saving Predefine data to a file - Complete");
	}

	/**
	 * Read BMP parameters from file
	 * 
	 * @param filename
	 *            - Name the file to be read is derived from
	 */
	public void ReadBMPFile(String filename) throws IOException {
		int iCount;
		DataInputStream dis = null;

		String stemp1 = "";
		int nRead;
		int cPos1;
		int cPos2 = 0;
		int cPos3 = 0;

		File yFile2;
		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3BMP.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3BMP.CSV";
		}

		InitBmp();

		logger.info("Suspend Sequence => Reading BMP File");
		synchronized (oBMPLock) {
			yFile2 = new File(filenameRead);
			if (yFile2.exists()) {
				dis = new DataInputStream(new FileInputStream(yFile2));
				for (iCount = 0; iCount < yFile2.length(); iCount++) {
					nRead = dis.read();
					if (nRead > 0) {
						if (iCount == 0)
							stemp1 = String.valueOf((char) nRead);
						else
							stemp1 = stemp1 + String.valueOf((char) nRead);
					}
				}
				dis.close();
				// each byte was taken as one char; decode the bytes as written (getBytes(), platform charset)
				stemp1 = new String(stemp1.getBytes(StandardCharsets.ISO_8859_1));

				// Split the records; each is "id;station;file;width;align;\n"
				for (iCount = 0; iCount < 11; iCount++) {

					cPos1 = stemp1.indexOf(";", cPos2);
					if (cPos1 >= 0) {

						this.iBMPID[iCount] = Integer.parseInt(stemp1
								.substring(cPos2, cPos1));
						cPos1++;

						cPos2 = stemp1.indexOf(";", cPos1);
						if (cPos2 >= 0) {
							// Split the station id
							this.iBMPStation[iCount] = Integer.parseInt(stemp1
									.substring(cPos1, cPos2));
							cPos2++;

							cPos3 = stemp1.indexOf(";", cPos2);
							if (cPos3 >= 0) { // Split BMP
												// filename
								this.sBMPfileName[iCount] = stemp1.substring(
										cPos2, cPos3);
								cPos3++;

								cPos2 = stemp1.indexOf(";", cPos3);
								if (cPos2 >= 0) {
									// Split the BMP width
									this.iBMPWidth[iCount] = Integer
											.parseInt(stemp1.substring(cPos3,
													cPos2));
									cPos2++;

									cPos3 = stemp1.indexOf(";", cPos2);
									if (cPos3 >= 0) {
										// Split the BMP alignment received
										this.iBMPAlignment[iCount] = Integer
												.parseInt(stemp1.substring(
														cPos2, cPos3));
										cPos3++;
										cPos3++;
										cPos2 = cPos3;
									} else
										break;
								} else
									break;

							} else
								break;
						} else
							break;
					} else
						break;

				}
			} else {
				logger.info("BMP File does not exist");
				throw new IOException();
			}
		}

	}

	/**
	 * Get id from BMP parameter
	 * 
	 * @param pos
	 *            - BMP parameter index
	 * @return iBMPID[pos]
	 */
	public int getBMPID(int pos) {
		synchronized (oBMPLock) {
			return this.iBMPID[pos];
		}
	}

	/**
	 * Get Station from BMP parameter
	 * 
	 * @param pos
	 *            - BMP parameter index
	 * @return iBMPStation[pos]
	 */
	public int getBMPStation(int pos) {
		synchronized (oBMPLock) {
			return this.iBMPStation[pos];
		}
	}

	/**
	 * Get File Name from BMP parameter
	 * 
	 * @param pos
	 *            - BMP parameter index
	 * @return sBMPfileName[pos] - Name of the file
	 */
	public String getBMPFileName(int pos) {
		synchronized (oBMPLock) {
			return this.sBMPfileName[pos];
		}
	}

	/**
	 * Get BMP Width from BMP parameter
	 * 
	 * @param pos
	 *            - BMP parameter index
	 * @return iBMPWidth[pos] - Width
	 */
	public int getBMPWidth(int pos) {
		synchronized (oBMPLock) {
			return this.iBMPWidth[pos];
		}
	}

	/**
	 * Get Alignment from BMP parameter
	 * 
	 * @param pos
	 *            - BMP parameter index
	 * @return iBMPAlignment[pos] - Alignment
	 */
	public int getBMPAlignment(int pos) {
		synchronized (oBMPLock) {
			return this.iBMPAlignment[pos];
		}
	}

	/**
	 * Read Transaction parameter file
	 * 
	 * @param filename
	 *            - Name the file to be read is derived from
	 */
	public void ReadTransFile(String filename) throws IOException {
		int iCount = 0;
		DataInputStream dis = null;

		String stemp1 = "";
		String stemp3 = "";
		String stemp5 = "";
		int nRead;
		int cPos5 = -1;
		int cPos1 = 0;
		int cPos2 = 0;
		File yFile2;
		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3TRANS.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3TRANS.CSV";
		}
		InitTrans();

		logger.info("Suspend Sequence => Reading Transaction File");

		yFile2 = new File(filenameRead);

		if (yFile2.exists()) {
			dis = new DataInputStream(new FileInputStream(yFile2));

			for (iCount = 0; iCount < yFile2.length(); iCount++) {
				nRead = dis.read();
				if (nRead > 0) {
					if (iCount == 0)
						stemp1 = String.valueOf((char) nRead);
					else
						stemp1 = stemp1 + String.valueOf((char) nRead);
				}
			}
			dis.close();
			// each byte was taken as one char; decode the bytes as written (getBytes(), platform charset)
			stemp1 = new String(stemp1.getBytes(StandardCharsets.ISO_8859_1));

			cPos5 = 0;

			// each record: method number, parameter data, "*End*\n"
			while (true) {
				cPos1 = stemp1.indexOf("\u0001\u0002", cPos5);
				if (cPos1 < 0) {
					logger.info("1");
					break;
				}
				stemp3 = stemp1.substring(cPos5, cPos1);
				cPos2 = cPos1;

				cPos5 = stemp1.indexOf("*End*", cPos2);
				if (cPos5 < 0) {
					logger.info("2");
					break;
				}
				stemp5 = stemp1.substring(cPos2, cPos5);

				cPos5 = cPos5 + 6;
				SaveTransParam(Integer.parseInt(stemp3, 10), stemp5);
			}
			logger.info("Suspend Sequence => ReadTransFile complete");
		} else {
			logger.info("Trans File does not exist");
		}
	}

	/**
	 * Read PREDEFINE parameter file
	 * 
	 * @param filename
	 *            - Name the file to be read is derived from
	 */
	public void ReadPredefFile(String filename) throws IOException {
		int iCount = 0;
		String stemp1 = "";
		String stemp3 = "";
		String stemp5 = "";
		int nRead;
		int cPos5 = -1;
		int cPos1 = 0;
		int cPos2 = 0;
		DataInputStream dis = null;
		File yFile2;

		String filenameRead = "";
		String osInfo = System.getProperty("os.name");
		if (osInfo.toLowerCase().startsWith("window")) {
			filenameRead = filename.substring(4, filename.length())
					+ "_" + "S3PREDEF.CSV";
		} else {
			filenameRead = this.getClass().getClassLoader().getResource("")
					.getPath()
					+ File.separator
					+ filename.substring(4, filename.length())
					+ "_" + "S3PREDEF.CSV";
		}
		InitPredef();
		logger.info("Suspend Sequence => Reading Predefine File");
		yFile2 = new File(filenameRead);

		if (yFile2.exists()) {
			dis = new DataInputStream(new FileInputStream(yFile2));
			for (iCount = 0; iCount < yFile2.length(); iCount++) {
				nRead = dis.read();
				if (nRead > 0) {
					if (iCount == 0)
						stemp1 = String.valueOf((char) nRead);
					else
						stemp1 = stemp1 + String.valueOf((char) nRead);
				}
			}
			dis.close();
			// each byte was taken as one char; decode the bytes as written (getBytes(), platform charset)
			stemp1 = new String(stemp1.getBytes(StandardCharsets.ISO_8859_1));

			cPos5 = 0;

			// each record: method number, parameter data, "*End*\n"
			while (true) {
				cPos1 = stemp1.indexOf("\u0001\u0002", cPos5);
				if (cPos1 < 0) {
					logger.info("1");
					break;
				}
				stemp3 = stemp1.substring(cPos5, cPos1);

				cPos2 = cPos1;

				cPos5 = stemp1.indexOf("*End*", cPos2);
				if (cPos5 < 0) {
					logger.info("2");
					break;
				}
				stemp5 = stemp1.substring(cPos2, cPos5);
				cPos5 = cPos5 + 6;
				SavePredefParam(Integer.parseInt(stemp3, 10), stemp5);
			}
			logger.info("Suspend Sequence => ReadPredefFile complete");
		} else {
			logger.info("Predefine File does not exist");
		}
	}

	/**
	 * Get length of the trans data from the structure
	 * 
	 * @return iTransLength
	 */
	public int GetTransLength() {
		return this.iTransLength;
	}

	/**
	 * Get Method Number from Trans parameter
	 * 
	 * @param iPos
	 *            - Position of the method number field
	 * @return iTransMethod[iPos] - Method Number corresponding to trans
	 */
	public int GetTransMethodNo(int iPos) {
		return this.iTransMethod[iPos];
	}

	/**
	 * Get Method Parameters from TRANS
	 * 
	 * @param iPos
	 *            - Position to get the trans data from
	 * @return sTransParam[iPos] - Parameter data of the trans method
	 */
	public String GetTransData(int iPos) {
		return this.sTransParam[iPos];
	}

	/**
	 * Get length of the predef data from the structure
	 * 
	 * @return iPredefLength
	 */
	public int GetPredefLength() {
		return this.iPredefLength;
	}

	/**
	 * Get method number for the predefine
	 * 
	 * @param iPos
	 *            - Position to get the predef data from
	 * @return iPredefMethod[iPos] - Give the method number corresponding to
	 *         predef
	 */

	public int GetPredefMethodNo(int iPos) {
		return this.iPredefMethod[iPos];
	}

	/**
	 * Give the parameter for the predef method
	 * 
	 * @param iPos
	 *            - Position to get the predef data from
	 * @return sPredefParam[iPos] - Parameter data of the method
	 */
	public String GetPredefData(int iPos) {
		return this.sPredefParam[iPos];
	}
}
