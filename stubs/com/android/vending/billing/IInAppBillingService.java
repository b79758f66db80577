/*
 * Stand-in for the binder interface of the Google Play billing service, in-app billing version 3 (the
 * interface the Play Store's service answers on the action com.android.vending.billing.InAppBillingService.BIND).
 * No package serves it, so it is written here as a plain Binder interface with its Stub and Proxy; only the calls
 * that com.dallerio.android.googleinapp.util.IabHelper makes are here.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Hand-written in place of generated binder code. Through asInterface, a caller in the same
 * process gets the Stub itself, and any other caller gets a Proxy. The Proxy writes apiVersion and
 * packageName first, then each call's own arguments, and Stub.onTransact reads them back in that
 * order.
 */
public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind a binder: the local object in this process, else a proxy that transacts. */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes past consumePurchase go to Binder's default handling, which does not dispatch
			// them, so no call beyond these five is answered.
			if (code < TRANSACTION_isBillingSupported || code > TRANSACTION_consumePurchase) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			int apiVersion = data.readInt();
			String packageName = data.readString();
			switch (code) {
			case TRANSACTION_isBillingSupported: {
				int result = isBillingSupported(apiVersion, packageName, data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getSkuDetails: {
				String type = data.readString();
				Bundle result = getSkuDetails(apiVersion, packageName, type, readBundle(data));
				reply.writeNoException();
				writeBundle(result, reply);
				return true;
			}
			case TRANSACTION_getBuyIntent: {
				Bundle result = getBuyIntent(apiVersion, packageName, data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				writeBundle(result, reply);
				return true;
			}
			case TRANSACTION_getPurchases: {
				Bundle result = getPurchases(apiVersion, packageName, data.readString(), data.readString());
				reply.writeNoException();
				writeBundle(result, reply);
				return true;
			}
			default: {
				int result = consumePurchase(apiVersion, packageName, data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			}
		}

		static Bundle readBundle(Parcel parcel) {
			return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
		}

		static void writeBundle(Bundle bundle, Parcel parcel) {
			if (bundle == null) {
				parcel.writeInt(0);
			} else {
				parcel.writeInt(1);
				// Uses PARCELABLE_WRITE_RETURN_VALUE even for the Bundle argument the Proxy sends,
				// where generated AIDL code writes an in argument with flags 0.
				bundle.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
		}

		private static class Proxy implements IInAppBillingService {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private static Parcel begin(int apiVersion, String packageName) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				return data;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
				Parcel data = begin(apiVersion, packageName);
				data.writeString(type);
				Parcel reply = call(TRANSACTION_isBillingSupported, data);
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
					throws RemoteException {
				Parcel data = begin(apiVersion, packageName);
				data.writeString(type);
				writeBundle(skusBundle, data);
				return bundleOf(call(TRANSACTION_getSkuDetails, data));
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) throws RemoteException {
				Parcel data = begin(apiVersion, packageName);
				data.writeString(sku);
				data.writeString(type);
				data.writeString(developerPayload);
				return bundleOf(call(TRANSACTION_getBuyIntent, data));
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
					throws RemoteException {
				Parcel data = begin(apiVersion, packageName);
				data.writeString(type);
				data.writeString(continuationToken);
				return bundleOf(call(TRANSACTION_getPurchases, data));
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
					throws RemoteException {
				Parcel data = begin(apiVersion, packageName);
				data.writeString(purchaseToken);
				Parcel reply = call(TRANSACTION_consumePurchase, data);
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			private static Bundle bundleOf(Parcel reply) {
				Bundle result = readBundle(reply);
				reply.recycle();
				return result;
			}
		}
	}
}
