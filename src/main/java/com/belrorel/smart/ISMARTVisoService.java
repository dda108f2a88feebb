/*
 * Defines a Binder IPC interface and its server-side Stub. A remote caller sends a Parcel holding
 * a transaction code. onTransact checks the interface token, reads the arguments in a fixed order
 * and calls the matching abstract method, which a subclass implements. It then writes a
 * no-exception marker followed by any return value. Each method is tied to a fixed offset from
 * FIRST_CALL_TRANSACTION, so the caller and the stub must agree on both the code numbering and the
 * order in which arguments are written.
 */
package com.belrorel.smart;

import java.util.List;
import java.util.Map;

public interface ISMARTVisoService extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.belrorel.smart.ISMARTVisoService {

		/**
		 * Interface token: enforceInterface rejects any incoming Parcel whose header token
		 * differs, and INTERFACE_TRANSACTION returns it to callers that probe the binder.
		 */
		private static final java.lang.String DESCRIPTOR = "com.belrorel.smart.ISMARTVisoService";

		static final int TRANSACTION_registerCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR, so a local lookup with the same token gets
			// this stub directly instead of marshalling through Parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallBack: {
				// The token check must come before any argument reads, because the token sits at
				// the head of the Parcel.
				data.enforceInterface(DESCRIPTOR);
				com.belrorel.smart.ISMARTVisoCallBack _arg0;
				_arg0 = com.belrorel.smart.ISMARTVisoCallBack.Stub
						.asInterface(data.readStrongBinder());
				this.registerCallBack(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getBoardInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.util.Map _result = this.getBoardInfo();
				reply.writeNoException();
				reply.writeMap(_result);
				return true;
			}
			case TRANSACTION_setBoardInfo: {
				data.enforceInterface(DESCRIPTOR);
				// The class loader of the concrete stub is used to resolve any non-primitive
				// values stored inside the incoming map.
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg0;
				_arg0 = data.readHashMap(cl);
				this.setBoardInfo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateUrlBlockList: {
				data.enforceInterface(DESCRIPTOR);
				java.util.List<java.lang.String> _arg0;
				// The string list must be read before the option string, matching the order in
				// which the caller wrote them.
				_arg0 = data.createStringArrayList();
				java.lang.String _arg1;
				_arg1 = data.readString();
				this.updateUrlBlockList(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_handleCommand: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg1;
				_arg1 = data.readHashMap(cl);
				java.lang.String _result = this.handleCommand(_arg0, _arg1);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_setWallpaper: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				boolean _arg1;
				// Booleans travel as an int, so any nonzero value reads as true and zero reads as
				// false.
				_arg1 = (0 != data.readInt());
				this.setWallpaper(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes are numbered in sequence, so setWallpaper is FIRST_CALL_TRANSACTION + 5;
		 * renumbering would misroute calls from any caller still sending the old value.
		 */
		static final int TRANSACTION_getBoardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setBoardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_updateUrlBlockList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_handleCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setWallpaper = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

	}

	public java.util.Map getBoardInfo() throws android.os.RemoteException;

	public void setBoardInfo(java.util.Map boardInfo) throws android.os.RemoteException;

	public void updateUrlBlockList(List<String> list, String option) throws android.os.RemoteException;

	public String handleCommand(String command, Map params) throws android.os.RemoteException;

	public void setWallpaper(String path, boolean tile) throws android.os.RemoteException;

	public void registerCallBack(
			com.belrorel.smart.ISMARTVisoCallBack callback)
			throws android.os.RemoteException;

}
