package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

/**
 * LANCommManagerのインスタンスを共有管理するクラス<br>
 * One LANCommManager per printer address: callers with the same IPAddress share it.
 */

public class LANCommFactory implements POSPrinterServiceConst {

	// ----------------------------------------------
	//                  フィールド変数
	// ----------------------------------------------

	/**	既に取得したインスタンスの保持管理	*/
	static List InstancesQue					= null;

	/**
	 * Guards InstancesQue; every read and change of the list holds it.
	 */
	private static Object AccessCountCS			= new Object();


	// ----------------------------------------------
	//                  メソッド
	// ----------------------------------------------
	/**
	 * インスタンス生成処理<br>
	 * @param discernment	識別子
	 * @param setting	設定情報
	 * @param ipAddress	IPアドレス (the IPAddress setting)
	 * @return　共有を設定したインスタンス
	 */
	public static IDeviceManagerEx getInstance( IDiscernment discernment, ISetting setting, String ipAddress ) {

		IDeviceManagerEx ret = null;

		String keyword	= ipAddress;

		synchronized ( AccessCountCS ) {

			//念のため
			if ( InstancesQue == null ) {
				InstancesQue = new ArrayList();
			}

			//同じKEYWORDを持つインスタンスがあるかを検索
			int InstancesQueSize = InstancesQue.size();
			for ( int i = 0; i < InstancesQueSize; i ++ ) {

				InstanceID_Info tmpID_Info = (InstanceID_Info)InstancesQue.get(i);
				// Each caller adds its own entry pointing at the first matching manager, so the
				// number of entries per key is the share count.
				if ( keyword.equals( tmpID_Info.getKeyword() ) ) {
					InstanceID_Info shareID_Info = new InstanceID_Info(	discernment.getLogicalName(),
																	discernment.getEventCallbacks(),
																	(IDeviceManagerEx)tmpID_Info.getTargetClass(),
																	keyword );
					InstancesQue.add(shareID_Info);
					ret = (IDeviceManagerEx)shareID_Info.getTargetClass();
					break;
				}

			}
			//同じKEYWORDを持つインスタンスがありません。新しくインスタンスを生成
			if ( ret == null ) {
				LANCommManager deviceManager = new LANCommManager( discernment, setting );
				InstanceID_Info addID_Info = new	InstanceID_Info(
					discernment.getLogicalName(),
					discernment.getEventCallbacks(),
					deviceManager ,
					keyword );
				InstancesQue.add(addID_Info);
				ret = (IDeviceManagerEx)addID_Info.getTargetClass();

			}
		}

		return (ret);
	}

	/**
	 * インスタンス削除のメソッド<br>
	 * @param discernment	識別子
	 * @param ipAddress	IPアドレス (the IPAddress setting)
	 */
	public static void	deleteInstance(IDiscernment discernment, String ipAddress) {

		InstanceID_Info ID_Info	= null;
		String	keyword	= ipAddress;

		synchronized ( AccessCountCS ) {

			//念のため
			if ( InstancesQue == null ) {
				return;
			}

			//該当のインスタンスを削除
			int InstancesQueSize = InstancesQue.size();
			for ( int i = 0; i < InstancesQueSize; i ++ ) {

				ID_Info = (InstanceID_Info)InstancesQue.get(i);
				// Callbacks are compared by identity, so a caller removes only an entry registered
				// with its own callbacks, and only the first match.
				if ( keyword.equals( ID_Info.getKeyword()) &&
					discernment.getEventCallbacks() == ID_Info.getEventCallbacks() ) {

					//共有を外す前に、そのインスタンスのデストラクタを起動する。
					//同時にそのカウンタが1のときに限る
					if ( getAccessInstance(ID_Info.getKeyword()) == 1 ) {
						((IDeviceManagerEx)ID_Info.getTargetClass()).destructor();
						ID_Info = null;
					}

					InstancesQue.remove(i);

					break;

				}

			}

		}

		return;
	}

	/**
	 * 共有の設定をしているインスタンスの取得<br>
	 * @param keyword	IPアドレス (the IPAddress setting)
	 * @return	該当キーワードの共有数
	 */
	public static int	getAccessInstance(	String keyword ) {
		int ret = 0;

		synchronized ( AccessCountCS ) {

			//念のため
			if ( InstancesQue == null ) {
				InstancesQue = new ArrayList();
			}

			//共有設定のカウント値を抽出
			int InstancesQueSize = InstancesQue.size();
			for ( int i = 0; i < InstancesQueSize; i ++ ) {
				InstanceID_Info tmpID_Info = (InstanceID_Info)InstancesQue.get(i);
				if ( keyword.equals( tmpID_Info.getKeyword() ) ) {	//内部状態で持っているワードが同じであれば共有
					ret ++;
				}
			}
		}
		return (ret);
	}

}
