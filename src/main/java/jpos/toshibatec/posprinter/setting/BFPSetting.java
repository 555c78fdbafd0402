/*
 * Loads printer configuration from a JposEntry into an ordered list of name/value SettingStruct
 * records, validating each value and falling back to built-in defaults where one exists.
 * retrieveSettingAll reads modelName and deviceBus first: the bus decides which connection keys
 * are read, and the portName default and allowed list look up deviceBus in the list already built.
 * For each key, retrieveSetting fetches the default, reads the property, checks it against a
 * format rule or a comma-separated allowed list, adjusts ranges through reviseSetting, then
 * appends the result. getSetting and setSetting later search that list by name, and setEntry must
 * be called before any retrieve call.
 */
package jpos.toshibatec.posprinter.setting;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPSetting implements ISetting, POSPrinterServiceConst, JposConst {

	private static Log logger = LogFactory.getLog(BFPSetting.class);

	/**
	 * Result codes shared by isIntValue, isLongValue and checkLimits: in range, above the maximum
	 * or a positive overflow, below the minimum or a negative overflow, and not numeric.
	 */
	private static final int TRUE_VALUE = 0;
	private static final int TOO_BIG_VALUE = 1;
	private static final int TOO_SMALL_VALUE = 2;
	private static final int UNKNOWN_VALUE = 3;
	
	/**
	 * These equal Long.MAX_VALUE and Integer.MAX_VALUE and serve as open upper bounds in
	 * reviseSetting.
	 */
	private static final long LONG_MAX_VALUE = 9223372036854775807L;
	private static final int INT_MAX_VALUE = 2147483647;

	// jpos.xmlのエントリ
	protected JposEntry entry = null;
	
	// 設定値格納リスト
	protected List settingList = null;
	
	
	// BFPのモデル名
	private static String sModel = "";


	// コンストラクタ
	public BFPSetting() {
		// retrieveSetting appends without looking for an existing name, so running
		// retrieveSettingAll twice stores each name twice and getSetting returns the first copy.
		settingList = new ArrayList();
	}

	// デストラクタ
	@Override
	public void destructor() {}

	// jpos.xmlのエントリ保持
	@Override
	public void setEntry(JposEntry ent) {
		// retrieveSetting dereferences this entry, so it must be set before any retrieve call.
		entry = ent;
	}

	// 設定値の正当性チェック　（未使用）
	@Override
	public void checkSettingAll() throws JposException {}

	// 設定値の正当性チェック　（未使用）
	@Override
	public void checkSetting(String name) throws JposException {}

	// 設定値をすべて取得する
	@Override
	public void retrieveSettingAll() throws JposException {

		// This variable holds the key being read, and briefly the bus value at the getSetting call
		// below.
		String retrieve_name = "";

		try {
			// 共通項目　（一番先に取得する）
			retrieve_name = "modelName";
			// modelName is read first because the LowPowerSupport branch near the end tests it.
			retrieveSetting(retrieve_name);
			retrieve_name = "deviceBus";
			retrieveSetting(retrieve_name);
			// An invalid or missing deviceBus falls back to the default "USB", so the stored value
			// is one of the four listed buses and one branch below always runs.
			retrieve_name = getSetting("deviceBus");

			// ｼﾘｱﾙ項目
			if (retrieve_name.equals("RS232")) {

				// The portName default and allowed list depend on the deviceBus value stored just
				// above.
				retrieve_name = "portName";
				retrieveSetting(retrieve_name);

				retrieve_name = "BaudRate";
				retrieveSetting(retrieve_name);

				retrieve_name = "dataBits";
				retrieveSetting(retrieve_name);

				retrieve_name = "stopBits";
				retrieveSetting(retrieve_name);

				retrieve_name = "parityBit";
				retrieveSetting(retrieve_name);

				retrieve_name = "flowControl";
				retrieveSetting(retrieve_name);
			}
			// ﾊﾟﾗﾚﾙ項目
			else if (retrieve_name.equals("Parallel")) {

				retrieve_name = "portName";
				retrieveSetting(retrieve_name);
			}
			// USB項目
			else if (retrieve_name.equals("USB")) {

				retrieve_name = "vendorID";
				retrieveSetting(retrieve_name);

				retrieve_name = "productID";
				retrieveSetting(retrieve_name);

				retrieve_name = "tecusbJNILogLevel";
				retrieveSetting(retrieve_name);

				retrieve_name = "tecusbLibLogLevel";
				retrieveSetting(retrieve_name);
			}
			// LAN項目
			else if (retrieve_name.equals("LAN")) {

				// IPAddress has no default, so a missing or malformed address makes
				// retrieveSetting throw and stops the whole load.
				retrieve_name = "IPAddress";
				retrieveSetting(retrieve_name);

				retrieve_name = "TCPPortNo";
				retrieveSetting(retrieve_name);

				retrieve_name = "UDPPortNo";
				retrieveSetting(retrieve_name);

				retrieve_name = "connectionTimeout";
				retrieveSetting(retrieve_name);

				retrieve_name = "sendTimeout";
				retrieveSetting(retrieve_name);

				retrieve_name = "recvTimeout";
				retrieveSetting(retrieve_name);

				retrieve_name = "sendBufferSize";
				retrieveSetting(retrieve_name);
				
				retrieve_name = "recvBufferSize";
				retrieveSetting(retrieve_name);
				
				retrieve_name = "errorRecoveryStartDelay";
				retrieveSetting(retrieve_name);
				
				// reviseSetting stores this value reduced by 20000.
				retrieve_name = "idleRecoveryTimeout";
				retrieveSetting(retrieve_name);

				retrieve_name = "UDPResponseTimeout";
				retrieveSetting(retrieve_name);
			}

			// 共通項目

			// 文字列出力するときのLOGの1行当たりの最大文字数
			retrieve_name = "logMaxForWrite";
			// logMaxForWrite has no allowed list and no format rule, so any string read from the
			// entry is accepted as is.
			retrieveSetting(retrieve_name);

			// コンプライアンス　国別の設定
			retrieve_name = "country";
			retrieveSetting(retrieve_name);

			// DBCSﾓｰﾄﾞ
			retrieve_name = "DBCSMode";
			retrieveSetting(retrieve_name);

			// ｺｰﾄﾞﾍﾟｰｼﾞ
			retrieve_name = "codepage";
			retrieveSetting(retrieve_name);

			// CutSheetでのﾃﾞﾌｫﾙﾄﾌｫﾝﾄｻｲｽﾞ設定
			retrieve_name = "fontSize";
			retrieveSetting(retrieve_name);

			// ﾌｫﾝﾄﾀｲﾌﾟ設定
			retrieve_name = "fontType";
			retrieveSetting(retrieve_name);

			// PaperWidthModeの設定
			retrieve_name = "paperWidthMode";
			retrieveSetting(retrieve_name);
			
			// バーコードの印字モードの設定
			retrieve_name = "printBarCodeMode";
			retrieveSetting(retrieve_name);
			
			// 2StationPrintingのための設定
			retrieve_name = "2STPrintingMode";
			retrieveSetting(retrieve_name);
			
			retrieve_name = "2STUpsideDown";
			retrieveSetting(retrieve_name);
			
			retrieve_name = "2STSwapFrontBackSide";
			retrieveSetting(retrieve_name);
			
			retrieve_name = "2STMinRecLength";
			retrieveSetting(retrieve_name);
			
			// S3仕様
			retrieve_name = "S3Support";
			retrieveSetting(retrieve_name);

			// S3が有効(JPOS発行)
			retrieve_name = "S3AtEnable";
			retrieveSetting(retrieve_name);
			
			// The model name is compared ignoring case; for any other model LowPowerSupport is
			// never stored, and getSetting("LowPowerSupport") returns "".
			if(getSetting("modelName").equalsIgnoreCase("TRST-C10BI")){
				// USBLowPowerサポート
				retrieve_name = "LowPowerSupport";
				retrieveSetting(retrieve_name);
			}
			
			// Unicode使用
			retrieve_name = "usingUnicode";
			retrieveSetting(retrieve_name);
			
			
		} catch (JposException e) {
			// The first failing key aborts the load, and the entries read before it stay in
			// settingList.
			throw e;
		}
	}

	// 設定値取得
	@Override
	public void retrieveSetting(String name) throws JposException {

		boolean default_flag = false;
		String str = "";
		String default_str = "";
		String ret_str = "";
		SettingStruct wrk;

		// ﾃﾞﾌｫﾙﾄを取得する
		boolean def_ok = true;
		try {
			// The default is fetched before the entry is read; names without one, such as
			// IPAddress, make getDefaultSetting throw, and the value then becomes mandatory.
			default_str = getDefaultSetting(name);
		}
		// ﾃﾞﾌｫﾙﾄ無し
		catch (Exception e) {
			// エラーにはできないので、処理続行
			def_ok = false;
		}

		// jpos.xmlの設定値取得
		str = (String) entry.getPropertyValue(name);

		// jpos.xmlから設定値がとれた場合
		if (str != null) {

			// 設定値が正しくない
			if (checkSetting(name, str) == false) {
				// でも、ﾃﾞﾌｫﾙﾄがない場合はエラー
				if (def_ok == false) {
					// A present but invalid value is only fatal when no default exists.
					ret_str = "000:jpos.xml error. " + name + " illegal value[" + str + "].";
					logger.error(ret_str);
					throw new JposException(JPOS_E_ILLEGAL, ret_str);
				}
				// ﾃﾞﾌｫﾙﾄを使用する場合
				default_flag = true;
				// The substituted default still passes through reviseSetting below, so an invalid
				// idleRecoveryTimeout becomes "100000" and is then stored as "80000".
				str = default_str;
			}
			// 設定値を調整する
			str = reviseSetting(name, str);
		}
		// jpos.xmlに設定値がない場合
		else {
			// ﾃﾞﾌｫﾙﾄもない場合エラーにする
			if (def_ok == false) {
				ret_str = "000:jpos.xml error. " + name + " not setting value.";
				logger.error(ret_str);
				throw new JposException(JPOS_E_ILLEGAL, ret_str);
			}
			// ﾃﾞﾌｫﾙﾄを使用する場合
			default_flag = true;
			// A missing value takes the default without reviseSetting, so a missing
			// idleRecoveryTimeout is stored as "100000", not "80000".
			str = default_str;
		}

		// 設定した内容をログ出力する
		if (default_flag) {
			logger.info("    jpos.xml - " + name + ":" + str + "(Default)");
		}else{
			logger.info("    jpos.xml - " + name + ":" + str);
		}

		// 値格納ﾘｽﾄに設定する
		wrk = new SettingStruct(name, str);

		// The stored value is the adjusted string, so later getSetting calls see for example
		// "30000" rather than a too-small entry value.
		settingList.add(wrk);
	}

	// 設定値の正当性をチェックする
	private boolean checkSetting(String name, String str) throws JposException {

		String ret_str = "";

		// 設定値のﾁｪｯｸ
		if (name.equals("2STMinRecLength")){
			// One to five digits and no sign, which keeps parseInt from failing before the
			// 0-65535 check.
			if(str.length() == 0 || str.length() > 5) {
				return false;
			}
			for (int i = 0; i < str.length(); i++) {
				// 0-9のみ
				if((str.charAt(i) < '0') || (str.charAt(i) > '9')){
					return false;
				}
			}
			// parseInt cannot fail here, because at most five digits gives at most 99999.
			int len = Integer.parseInt(str);

			// 0-65535まで
			if(len < 0 || len > 65535){
				// For example "70000" passes the digit check but is rejected here, so the default
				// "0" is used.
				return false;
			}
			return true;
		}

		// USB用ログﾚﾍﾞﾙ
		if (name.equals("tecusbJNILogLevel") ||
			name.equals("tecusbLibLogLevel")) {

			// Only digits are allowed, up to five of them; an empty string passes because the loop
			// below never runs.
			if (str.length() > 5) {
				return false;
			}

			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) < '0' || str.charAt(i) > '9') {
					return false;
				}
			}
			return true;
		}

		// IPAddress
		if (name.equals("IPAddress")) {
			return checkIPAddress(str);
		}

		// TCPPortNo
		if (name.equals("TCPPortNo")) {
			return checkPortNo(str);
		}

		// UDPPortNo
		if (name.equals("UDPPortNo")) {
			return checkPortNo(str);
		}

		// TCPConnectionTimeout
		if (name.equals("connectionTimeout")) {
			return checkConnectionTimeout(str);
		}

		// TCPSendTimeout
		if (name.equals("sendTimeout")) {
			return checkSendTimeout(str);
		}

		// TCPRecvTimeout
		if (name.equals("recvTimeout")) {
			return checkRecvTimeout(str);
		}

		// TCPSendBufferSize
		if (name.equals("sendBufferSize")) {
			return checkSendBufferSize(str);
		}

		// ﾘｽﾄ形式の項目一般
		try {
			// Names that have an allowed list must match one of its items; getAvailableList throws
			// for names without a list, and the empty catch then falls through to accept any
			// value.
			return checkAvailableList(getAvailableList(name), str);
		} // ﾘｽﾄなし
		catch (Exception e) {
		}

		// その他の設定値(形式が自由なもの）

		return true;
	}

	// IPv4のフォーマットチェック
	private boolean checkIPAddress(String ip_address) {

		// Each digit run is 1 to 3 digits with a value of at most 255, exactly three dots are
		// required, and a leading, trailing or doubled dot is rejected.
		int ip_component = 0;
		// ip_component_count counts the dots seen, and ip_address_count counts the digits in the
		// current run.
		int ip_component_count = 0;
		int ip_address_count = 0;
		if (ip_address.length() < 7 ||
			ip_address.length() > 15) {
			return false;
		}
		for (int i = 0; i < ip_address.length(); i++) {

			if ((ip_address.charAt(i) >= '0') && (ip_address.charAt(i) <= '9')) {
				ip_address_count++;
				if (ip_address_count > 3) {
					return false;
				}
				// The run's value is built digit by digit, so "256" becomes 2, 25, then 256 and is
				// rejected.
				ip_component = (ip_component * 10) + (ip_address.charAt(i) - '0');
				if (ip_component > 255) {
					return false;
				}
			} else if (ip_address.charAt(i) == '.') {
				if (ip_address_count == 0) {
					return false;
				}
				ip_component_count++;
				if (ip_component_count > 3) {
					return false;
				}
				ip_component = 0;
				ip_address_count = 0;

			} else {
				return false;
			}
		}
		// A trailing dot leaves the last run empty, so "1.2.3." fails here even though it has
		// three dots.
		if (ip_address_count == 0 || ip_component_count != 3) {
			return false;
		}
		return true;
	}

	// ポート番号の形式チェック
	private boolean checkPortNo(String port_no) {

		// 整数値チェック
		if (isIntValue(port_no) != TRUE_VALUE) {
			// This rejects non-numeric strings and values that overflow int before parseInt runs.
			return false;
		}

		// 値の範囲チェック
		int port = Integer.parseInt(port_no);

		// 1024-65535
		if (port >= 1024 &&
			port <= 65535) {
			// Accepted ports are 1024 to 65535 inclusive, for example 9100; 80 is rejected, so the
			// default is used.
			return true;
		}

		return false;
	}

	// TCP接続タイムアウトの形式チェック
	private boolean checkConnectionTimeout(String connection_timeout) {

		// 整数値チェック
		if (isIntValue(connection_timeout) != TRUE_VALUE) {
			// The range 1 to 20000 is checked here, so the later check in reviseSetting always
			// keeps the value.
			return false;
		}

		// 値の範囲チェック
		int timeout = Integer.parseInt(connection_timeout);

		// 1-20000
		if (timeout >= 1 &&
			timeout <= 20000) {
			return true;
		}

		return false;
	}

	// TCP送信タイムアウトの形式チェック
	private boolean checkSendTimeout(String send_timeout) {

		// 整数値チェック
		if (isLongValue(send_timeout) != TRUE_VALUE) {
			// isLongValue already ensures parseLong succeeds; any positive long is accepted.
			return false;
		}

		// 値の範囲チェック
		long timeout = 0;
		try {
			timeout = Long.parseLong(send_timeout);		// 1-※
		}catch(NumberFormatException e){
			return false;
		}

		// Zero and negative values fail, so retrieveSetting substitutes the default "3000".
		if (timeout >= 1L) {
			return true;
		}

		return false;
	}

	// TCP受信タイムアウトの形式チェック
	private boolean checkRecvTimeout(String recv_timeout) {

		// 整数値チェック
		if (isLongValue(recv_timeout) != TRUE_VALUE) {
			// Same rule as checkSendTimeout: any positive long.
			return false;
		}

		// 値の範囲チェック
		long timeout = 0;
		try{
			timeout = Long.parseLong(recv_timeout);	// 1-※
		}catch(NumberFormatException e){
			return false;
		}

		if (timeout>= 1L) {
			return true;
		}

		return false;
	}

	// TCP送信バッファチェック
	private boolean checkSendBufferSize(String send_buffer) {

		// 数値のみチェック
		if(!isNumeric(send_buffer)){
			// Only the format is checked here (digits with an optional leading sign);
			// reviseSetting then replaces anything outside 2000 to Integer.MAX_VALUE, so "-5"
			// passes here and is stored as "128000".
			return false;
		}
		return true;
	}	
	
	// 設定値を調整する（範囲外の場合はデフォルトにする）
	private String reviseSetting(String name, String str) {

		boolean default_flag = false;
		String ret_str = "";
		long wrk = 0;

		// 接続タイムアウト 1-20000
		if (name.equals("connectionTimeout")) {
			// Each branch below replaces a value outside its range, or a non-numeric one, with a
			// fixed string instead of clamping it.
			if (checkLimits(name,
							str,
							1L,
							20000L) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "10000";
			} else {
				ret_str = str;
			}
		} 
		
		// 送信タイムアウト 1-※
		else if (name.equals("sendTimeout")) {
			if (checkLimits(name,
							str,
							1L,
							LONG_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "3000";
			} else {
				ret_str = str;
			}
		} 
		
		// 受信タイムアウト 1-※
		else if (name.equals("recvTimeout")) {
			if (checkLimits(name,
							str,
							1L,
							LONG_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "3000";
			} else {
				ret_str = str;
			}
		} 
	
		// 送信バッファサイズ 2000-※
		else if (name.equals("sendBufferSize")) {
			if (checkLimits(name,
							str,
							2000L,
							INT_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				// For example "1500" is below 2000, so "128000" is stored.
				ret_str = "128000";
			} else {
				ret_str = str;
			}
		} 
		
		// 受信バッファサイズ 1-※
		else if (name.equals("recvBufferSize")) {
			// recvBufferSize has no check in checkSetting, so this is its only validation: "abc"
			// gives UNKNOWN_VALUE and "4096" is stored.
			if (checkLimits(name,
							str,
							1L,
							INT_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "4096";
			} else {
				ret_str = str;
			}
		} 
		
		// エラーﾘｶﾊﾞﾘ開始　30000-※
		else if (name.equals("errorRecoveryStartDelay")) {
			// For example "20000" is below the minimum, so "30000" is stored.
			if (checkLimits(name,
							str,
							30000L,
							LONG_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "30000";
			} else {
				ret_str = str;
			}
		} 
		
		// 復旧ﾀｲﾑｱｳﾄ 60000-※
		else if (name.equals("idleRecoveryTimeout")) {
			if (checkLimits(name,
							str,
							60000L,
							LONG_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				// str is reassigned here rather than ret_str because the subtraction below must
				// apply to the default as well.
				str = "100000";
			}

			// ここで、復旧タイムアウトから20000を引算する
			wrk = Long.parseLong(str);
			// For example "60000" is stored as "40000", and the default "100000" as "80000"; the
			// minimum of 60000 keeps the result at least 40000.
			wrk -= 20000L;
			ret_str = "" + wrk;
		}
		// UDPﾚｽﾎﾟﾝｽﾀｲﾑｱｳﾄ　60000-※
		else if (name.equals("UDPResponseTimeout")) {
			// A value below 60000, including the "3000" that getDefaultSetting returns for this
			// name, is replaced with "30000".
			if (checkLimits(name,
							str,
							60000L,
							LONG_MAX_VALUE) == TRUE_VALUE) {
				default_flag = false;
			} else {
				default_flag = true;
			}
			if (default_flag) {
				ret_str = "30000";
			} else {
				ret_str = str;
			}


		} 
		
		// その他はそのままわたす
		else {
			// Every other name is returned unchanged.
			ret_str = str;
		}

		return ret_str;
	}

	// 大小チェックに引っかかったら範囲の端の値またはデフォルトに戻す
	private String reviseSimpleValue(String name, String str, long chk_small, long chk_big, String def_str) {

		String ret_str = "";
		// Clamps rather than substitutes: with bounds 1 and 100, "0" gives "1", "500" or a
		// positive overflow gives "100", and "x" gives def_str.
		switch (checkLimits(name, str, chk_small, chk_big)) {
			case TRUE_VALUE:
				ret_str = str;
				break;
			case TOO_SMALL_VALUE:
				ret_str = "" + chk_small;
				break;
			case TOO_BIG_VALUE:
				ret_str = "" + chk_big;
				break;
			case UNKNOWN_VALUE:
				ret_str = def_str;
				break;

			default:
				ret_str = str;
				break;
		}
		return ret_str;
	}

	// 大小チェック
	private int checkLimits(String name, String str, long chk_small, long chk_big) {

		boolean flag = true;
		long wrk = 0;

		// long値として扱えない場合はその判定結果を返す
		int ret = isLongValue(str);
		// A non-numeric string returns UNKNOWN_VALUE and an overflowing one TOO_BIG_VALUE or
		// TOO_SMALL_VALUE, so parseLong below cannot fail.
		if (ret != TRUE_VALUE) {
			return ret;
		}

		wrk = Long.parseLong(str);
		// 小さい場合
		if (wrk < chk_small) {
			return TOO_SMALL_VALUE;
		}

		// 大きい場合
		if (wrk > chk_big) {
			return TOO_BIG_VALUE;
		}
		return TRUE_VALUE;
	}

	// デフォルト設定値取得
	private String getDefaultSetting(String name) throws JposException {
		// Each name maps to one fixed string; a name that reaches the end has no default, and
		// retrieveSetting then treats its value as mandatory.
		String str = "";

		if (name.equals("modelName")) {
			return "BFP3D";
		}

		if (name.equals("deviceBus")) {
			return "USB";
		}

		if (name.equals("portName")) {
			// This reads deviceBus from settingList, so it depends on deviceBus being retrieved
			// first; for USB or LAN it falls through and eventually throws.
			str = getSetting("deviceBus");

			if (str.equals("RS232")) {
				return "COM1";
			} else if (str.equals("Parallel")) {
				return "LPT1";
			}
		}

		if (name.equals("BaudRate")) {
			return "9600";
		} else if (name.equals("dataBits")) {
			return "8";
		} else if (name.equals("stopBits")) {
			return "1";
		} else if (name.equals("parityBit")) {
			return "NONE";
		} else if (name.equals("flowControl")) {
			return "HARDWARE";
		}

		if (name.equals("logMaxForWrite")) {
			return "100";
		}

		if (name.equals("country")) {
			return "US";
		}

		if (name.equals("DBCSMode")) {
			return "0";
		}

		if (name.equals("codepage")) {
			return "437";
		}

		if (name.equals("fontSize")) {
			return "1";
		}

		if (name.equals("fontType")) {
			return "1";
		}

		if (name.equals("paperWidthMode")) {
			return "0";
		}

		if (name.equals("printBarCodeMode")) {
			return "Standard";
		}

		if (name.equals("vendorID")) {
			return "2214";
		}

		if (name.equals("productID")) {
			return "61";
		}

		if (name.equals("tecusbJNILogLevel")) {
			return "0";
		}

		if (name.equals("tecusbLibLogLevel")) {
			return "0";
		}

		if (name.equals("2STPrintingMode")){
			return "-1";
		}
		
		if (name.equals("2STUpsideDown")){
			return "0";
		}
		
		if (name.equals("2STSwapFrontBackSide")){
			return "false";
		}
		
		if (name.equals("2STMinRecLength")){
			return "0";
		}
		
		if (name.equals("TCPPortNo")) {
			return "9100";
		}

		if (name.equals("UDPPortNo")) {
			return "3000";
		}

		if (name.equals("connectionTimeout")) {
			return "10000";
		}

		if (name.equals("sendTimeout")) {
			return "3000";
		}

		if (name.equals("recvTimeout")) {
			return "3000";
		}

		if (name.equals("sendBufferSize")) {
			return "128000";
		}
		
		if (name.equals("recvBufferSize")) {
			return "4096";
		}
		
		if (name.equals("errorRecoveryStartDelay")) {
			return "30000";
		}

		if (name.equals("idleRecoveryTimeout")) {
			return "100000";
		}

		if (name.equals("UDPResponseTimeout")) {
			return "3000";
		}

		if (name.equals("S3Support")) {
			return "true";
		}
		
		if (name.equals("S3AtEnable")) {
			return "true";
		}
		
		if (name.equals("LowPowerSupport")) {
			return "true";
		}

		if (name.equals("usingUnicode")) {
			return "false";
		}
		
		// ここにたどり着いた場合はdefaultがない
		throw new JposException(JPOS_E_ILLEGAL, "not permit default.");
	}

	// 設定のﾘｽﾄを取得
	private String getAvailableList(String name) throws JposException {

		// Allowed values are comma-joined strings that checkAvailableList matches against.
		String str = "";

		if (name.equals("modelName")) {
			return "BFP3D";
		}

		if (name.equals("deviceBus")) {
			return "RS232,Parallel,USB,LAN";
		}

		if (name.equals("portName")) {
			// As in getDefaultSetting, the port list depends on the deviceBus value already
			// stored, and USB or LAN gets no list here.
			str = getSetting("deviceBus");
			if (str.equals("RS232")) {
				return "COM1,COM2,COM3,COM4,COM5,COM6,COM7,COM8,COM9,\\\\.\\COM10,\\\\.\\COM11,\\\\.\\COM12,\\\\.\\COM13,\\\\.\\COM14,\\\\.\\COM15,\\\\.\\COM16,\\\\.\\COM17,\\\\.\\COM18,\\\\.\\COM19,\\\\.\\COM20,/dev/ttyS0,/dev/ttyS1,/dev/ttyS2,/dev/ttyS3,/dev/ttyS4,/dev/ttyS5,/dev/ttyS6,/dev/ttyS7,/dev/ttyS8,/dev/ttyS9,/dev/ttyS10,/dev/ttyS11,/dev/ttyS12,/dev/ttyS13,/dev/ttyS14,/dev/ttyS15,/dev/ttyS16,/dev/ttyS17,/dev/ttyS18,/dev/ttyS19,/dev/ttyS20,/dev/ttyUSB0,/dev/ttyUSB1,/dev/ttyUSB2,/dev/ttyUSB3,/dev/ttyUSB4,/dev/ttyUSB5,/dev/ttyUSB6,/dev/ttyUSB7,/dev/ttyUSB8,/dev/ttyUSB9,/dev/ttyUSB10,/dev/ttyUSB11,/dev/ttyUSB12,/dev/ttyUSB13,/dev/ttyUSB14,/dev/ttyUSB15,/dev/ttyUSB16,/dev/ttyUSB17,/dev/ttyUSB18,/dev/ttyUSB19,/dev/ttyUSB20";
			} else if (str.equals("Parallel")) {
				return "LPT1,LPT2,/dev/lp0,/dev/lp1";
			}
		}

		if (name.equals("BaudRate")) {
			return "9600,19200,38400,57600,115200";
		} else if (name.equals("dataBits")) {
			return "7,8";
		} else if (name.equals("stopBits")) {
			return "1,2";
		} else if (name.equals("parityBit")) {
			return "NONE,ODD,EVEN";
		} else if (name.equals("flowControl")) {
			return "NONE,XON_XOFF,HARDWARE";
		}

		if (name.equals("country")) {
			return "US,France,Germany,UK,Denmark1,Sweden,Italy,Spain,Japan,Norway,Denmark2,Spain2,Latin,Korea,China";
		}

		if (name.equals("DBCSMode")) {
			return "1,0";
		}

		if (name.equals("codepage")) {
			return "437,850,860,863,865,852,866,857,1252,858,1253,1254,1256";
		}

		if (name.equals("fontSize")) {
			return "1,2";
		}

		if (name.equals("fontType")) {
			return "1,2";
		}

		if (name.equals("paperWidthMode")) {
			return "0,1";
		}

		if (name.equals("printBarCodeMode")) {
			return "Standard,TEC,Option1";
		}
		
		if (name.equals("2STPrintingMode")){
			return "-1,0,1,2,3";
		}

		if (name.equals("2STUpsideDown")){
			return "0,1,2,3";
		}

		if (name.equals("2STSwapFrontBackSide")){
			return "false,true";
		}

		if (name.equals("S3Support")) {
			return "true,false";
		}

		if (name.equals("S3AtEnable")) {
			return "true,false";
		}

		if (name.equals("LowPowerSupport")) {
			return "true,false";
		}

		if (name.equals("usingUnicode")) {
			return "false,true";
		}
		
		// ここにたどり着いた場合は設定値がない
		throw new JposException(JPOS_E_ILLEGAL, "not available list.");
	}

	// 設定値の配列を検索して、設定値を返す
	@Override
	public String getSetting(String name) {

		SettingStruct wrk;

		// A linear search that returns the first entry with the given name.
		for (int i = 0; i < settingList.size(); i++) {
			wrk = (SettingStruct) settingList.get(i);
			if (name.equals(wrk.getName())) {
				return wrk.getValue();
			}
		}
		// ここまで到達する場合、ないということ
		return "";
	}

	// 設定値の配列から、該当するものを探して、Valueを設定する
	@Override
	public void setSetting(String name, String value) throws JposException {

		SettingStruct wrk;

		// Only an existing entry is updated; a name never retrieved is silently ignored and
		// nothing is added.
		for (int i = 0; i < settingList.size(); i++) {
			wrk = (SettingStruct)settingList.get(i);
			if(name.equals(wrk.getName())){
				wrk.setValue(value);
				settingList.set(i, wrk);
				break;
			}
		}
	}

	// その他の処理　(未使用）
	@Override
	public void settingAction(int action, Object obj) throws JposException {}

	// Stringﾍﾘｽﾄのチェック
	private boolean checkAvailableList(String list, String str) throws JposException {
		
		// Both sides are wrapped in commas, so "8" is looked up as ",8," within ",7,8,"; the
		// matching itself is done by POSPrinterServiceDiscernment.findString.
		return POSPrinterServiceDiscernment.findString("," + list + ",", "," + str + ",");
	}

	// 数値形式（先頭のみ+/-を許可）
	private boolean isNumeric(String str) {

		// An empty string is not numeric; a lone "+" or "-" does pass, and the parse below then
		// sorts it by sign.
		if (str.equals("")){
			return false;
		}

		for (int i = 0; i < str.length(); i++) {

			if (i == 0 && (str.charAt(i) == '-' || str.charAt(i) == '+')) {		// 最初のみ"+"/"-"は許可
			} else {
				if ((str.charAt(i) < '0') || (str.charAt(i) > '9')) {			// それ以外は"0"-"9"のみ
					return false;
				}
			}
		}
		return true;
	}

	// int型フレコンかどうか
	private int isIntValue(String str) {

		String wrk = "";
		int value = 0;
		if (!isNumeric(str)) {
			return UNKNOWN_VALUE;
		}
		// substring is safe here because isNumeric has rejected the empty string.
		wrk = str.substring(0, 1);
		if ((!wrk.equals("+")) && (!wrk.equals("-"))) {
			wrk = "";
		}
		try {
			value = Integer.parseInt(str);
			return TRUE_VALUE;
		}catch(NumberFormatException e){
			// The sign decides the overflow code: "-99999999999" gives TOO_SMALL_VALUE, while
			// "99999999999" or a lone "+" gives TOO_BIG_VALUE.
			if (wrk.equals("-")) {
				return TOO_SMALL_VALUE;
			}
			return TOO_BIG_VALUE;
		}
	}

	// long型フレコンかどうか
	private int isLongValue(String str) {

		String wrk = "";
		long value = 0;
		if (!isNumeric(str)) {
			return UNKNOWN_VALUE;
		}
		wrk = str.substring(0, 1);
		if ((!wrk.equals("+")) && (!wrk.equals("-"))) {
			wrk = "";
		}
		try {
			// Same rule with long bounds: "9223372036854775808" gives TOO_BIG_VALUE.
			value = Long.parseLong(str);
			return TRUE_VALUE;
		}catch(NumberFormatException e){
			if (wrk.equals("-")) {
				return TOO_SMALL_VALUE;
			}
			return TOO_BIG_VALUE;
		}
	}
}
