package com.talletia.rs.processlive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface
{
	public String getServiceName();
	/** Local-side IPC implementation stub class. */
	public static abstract class IMyAidlInterfaceStub extends Binder implements IMyAidlInterface
	{
		/**
		 * Token that is checked on every call. Both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.talletia.rs.processlive.IMyAidlInterface";

		/** Construct the stub and attach it to the interface. */
		public IMyAidlInterfaceStub()
		{
			// Lets queryLocalInterface return this object directly to callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}


		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			// Standard descriptor query, answered without a token check.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Transaction code 1 (FIRST_CALL_TRANSACTION) maps to getServiceName. The caller side
			// must use the same code.
			case FIRST_CALL_TRANSACTION:
			{
				// Throws SecurityException if the parcel's interface token does not match
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getServiceName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

	}
}
