package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

/**
 * 通信マネージャのインスタンスを共有管理するクラス<br>
 * One comm manager per key (a printer address, a serial port, or a USB corporation and model):
 * callers with the same key share it. LANCommFactory, SerialCommFactory and USBCommFactory each
 * keep one of these.
 */

class CommManagerRegistry implements POSPrinterServiceConst {

	// ----------------------------------------------
	//                  フィールド変数
	// ----------------------------------------------

	/**	既に取得したインスタンスの保持管理	*/
	private List InstancesQue					= null;

	/**
	 * Guards InstancesQue; every read and change of the list holds it.
	 */
	private final Object AccessCountCS			= new Object();

	/**	Creates the comm manager for a key that has none yet	*/
	private final BiFunction<IDiscernment, ISetting, IDeviceManagerEx> creator;

	CommManagerRegistry( BiFunction<IDiscernment, ISetting, IDeviceManagerEx> creator ) {
		this.creator = creator;
	}


	// ----------------------------------------------
	//                  メソッド
	// ----------------------------------------------
	/**
	 * インスタンス生成処理<br>
	 * @param discernment	識別子
	 * @param setting	設定情報
	 * @param keyword	共有キー
	 * @return　共有を設定したインスタンス
	 */
	IDeviceManagerEx getInstance( IDiscernment discernment, ISetting setting, String keyword ) {

		IDeviceManagerEx ret = null;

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
				IDeviceManagerEx deviceManager = creator.apply( discernment, setting );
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
	 * @param keyword	共有キー
	 */
	void	deleteInstance(IDiscernment discernment, String keyword) {

		InstanceID_Info ID_Info	= null;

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
	 * @param keyword	共有キー
	 * @return	該当キーワードの共有数
	 */
	int	getAccessInstance(	String keyword ) {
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
