package jpos.toshibatec.posprinter.device;

import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

/**
 * SerialCommManagerのインスタンスを共有管理するクラス<br>
 * One SerialCommManager per serial port: callers with the same portName share it.
 */

public class SerialCommFactory implements POSPrinterServiceConst {

	/**	既に取得したインスタンスの保持管理	*/
	private static final CommManagerRegistry registry = new CommManagerRegistry( SerialCommManager::new );

	/**
	 * インスタンス生成処理<br>
	 * @param discernment	識別子
	 * @param setting	設定情報
	 * @param portName	ポート名 (the portName setting)
	 * @return　共有を設定したインスタンス
	 */
	public static IDeviceManagerEx getInstance( IDiscernment discernment, ISetting setting, String portName ) {
		return registry.getInstance( discernment, setting, portName );
	}

	/**
	 * インスタンス削除のメソッド<br>
	 * @param discernment	識別子
	 * @param portName	ポート名 (the portName setting)
	 */
	public static void	deleteInstance(IDiscernment discernment, String portName) {
		registry.deleteInstance( discernment, portName );
	}
}
