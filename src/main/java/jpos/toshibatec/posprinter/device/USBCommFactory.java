package jpos.toshibatec.posprinter.device;

import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

/**
 * USBCommManagerのインスタンスを共有管理するクラス
 */

public class USBCommFactory implements POSPrinterServiceConst {

	// ----------------------------------------------
	//                  フィールド変数
	// ----------------------------------------------
	
	/**	既に取得したインスタンスの保持管理	*/
	private static final CommManagerRegistry registry = new CommManagerRegistry( USBCommManager::new );


	// ----------------------------------------------
	//                  メソッド
	// ----------------------------------------------
	/**
	 * インスタンス生成処理<br>
	 * @param discernment	識別子
	 * @param setting	設定情報
	 * @param corporationID	企業ID
	 * @param modelID	機種ID
	 * @return　共有を設定したインスタンス
	 */
	public static IDeviceManagerEx getInstance( IDiscernment discernment, ISetting setting, int corporationID, int modelID ) {
		return registry.getInstance( discernment, setting, keyword( corporationID, modelID ) );
	}

	/**
	 * インスタンス削除のメソッド<br>
	 * @param discernment	識別子
	 * @param corporationID	企業ID
	 * @param modelID	機種ID
	 */
	public static void	deleteInstance(IDiscernment discernment,int corporationID,int modelID) {
		registry.deleteInstance( discernment, keyword( corporationID, modelID ) );
	}

	/**
	 * 共有の設定をしているインスタンスの取得<br>
	 * @param corporationID	企業ID
	 * @param modelID	機種ID
	 * @return	該当機種,企業IDの共有数
	 */
	public static int	getAccessInstance(	int corporationID, int modelID ) {
		return registry.getAccessInstance( keyword( corporationID, modelID ) );
	}

	/**
	 * 共有の設定をしているインスタンスの取得<br>
	 * @param keyword	企業ID-機種IDのキーワード
	 * @return	該当キーワードの共有数
	 */
	public static int	getAccessInstanceEx(	String keyword ) {
		return registry.getAccessInstance( keyword );
	}

	/**
	 * Key shared by all callers for one corporation and model. For example, corporationID 3
	 * and modelID 12 give "3-12"; the dash keeps 1/23 and 12/3 apart.
	 */
	private static String keyword( int corporationID, int modelID ) {
		return corporationID + "-" + modelID;
	}

}
