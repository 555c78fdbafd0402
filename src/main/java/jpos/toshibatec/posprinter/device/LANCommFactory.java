package jpos.toshibatec.posprinter.device;

import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

/**
 * LANCommManagerのインスタンスを共有管理するクラス<br>
 * One LANCommManager per printer address: callers with the same IPAddress share it.
 */

public class LANCommFactory implements POSPrinterServiceConst {

	/**	既に取得したインスタンスの保持管理	*/
	private static final CommManagerRegistry registry = new CommManagerRegistry( LANCommManager::new );

	/**
	 * インスタンス生成処理<br>
	 * @param discernment	識別子
	 * @param setting	設定情報
	 * @param ipAddress	IPアドレス (the IPAddress setting)
	 * @return　共有を設定したインスタンス
	 */
	public static IDeviceManagerEx getInstance( IDiscernment discernment, ISetting setting, String ipAddress ) {
		return registry.getInstance( discernment, setting, ipAddress );
	}

	/**
	 * インスタンス削除のメソッド<br>
	 * @param discernment	識別子
	 * @param ipAddress	IPアドレス (the IPAddress setting)
	 */
	public static void	deleteInstance(IDiscernment discernment, String ipAddress) {
		registry.deleteInstance( discernment, ipAddress );
	}
}
