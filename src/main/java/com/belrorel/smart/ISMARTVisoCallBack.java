/*
 * Defines the Binder contract through which the service pushes two string lists to a registered
 * client callback. Stub receives incoming transactions, checks the interface token and hands each
 * decoded list to the matching setter. Proxy does the reverse for a callback in another process:
 * it writes the token and the list, then blocks until the reply arrives. asInterface picks between
 * the local object and a new Proxy, so callers always use the interface the same way.
 */
package com.belrorel.smart;

import java.util.List;

/**
 * The client's callback. The service pushes the command lists to it once it is registered.
 */
public interface ISMARTVisoCallBack extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.belrorel.smart.ISMARTVisoCallBack {

		/**
		 * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
		 * so both sides must hold the same string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.belrorel.smart.ISMARTVisoCallBack";

		/**
		 * These codes are the wire contract: a sender and receiver whose offsets from
		 * FIRST_CALL_TRANSACTION differ would call the wrong setter.
		 */
		static final int TRANSACTION_setAllowedOpsList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_setDelegatedCommandsList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
			// when caller and callback share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Casts an IBinder object into an ISMARTVisoCallBack interface, generating a proxy if
		 * needed.
		 */
		public static com.belrorel.smart.ISMARTVisoCallBack asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the binder lives in this process, so its methods are called
			// directly and no parcel is built.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.belrorel.smart.ISMARTVisoCallBack))) {
				return ((com.belrorel.smart.ISMARTVisoCallBack) iin);
			}
			// Otherwise every call goes through transact on the remote binder.
			return new com.belrorel.smart.ISMARTVisoCallBack.Stub.Proxy(obj);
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
			// The framework's interface query is answered with the descriptor, with no token
			// check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setAllowedOpsList: {
				data.enforceInterface(DESCRIPTOR);
				// createStringArrayList reads exactly what writeStringList wrote; a null list sent
				// by the proxy arrives as null.
				this.setAllowedOpsList(data.createStringArrayList());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDelegatedCommandsList: {
				data.enforceInterface(DESCRIPTOR);
				this.setDelegatedCommandsList(data.createStringArrayList());
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/** Calls a callback that lives in another process. */
		private static class Proxy implements com.belrorel.smart.ISMARTVisoCallBack {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void setAllowedOpsList(List<String> list) throws android.os.RemoteException {
				transactList(TRANSACTION_setAllowedOpsList, list);
			}

			@Override
			public void setDelegatedCommandsList(List<String> list) throws android.os.RemoteException {
				transactList(TRANSACTION_setDelegatedCommandsList, list);
			}

			private void transactList(int code, List<String> list) throws android.os.RemoteException {
				// Parcels come from a pool, and the finally block returns both even when transact
				// or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringList(list);
					// Flags 0 makes the call synchronous, so the proxy waits for the reply before
					// readException runs.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows here any exception the callback side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void setAllowedOpsList(List<String> list) throws android.os.RemoteException;

	public void setDelegatedCommandsList(List<String> list) throws android.os.RemoteException;

}
